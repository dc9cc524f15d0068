/*
 * Checks the framework's particle, animation, sprite and tinted actors and the black-hole fragment
 * shader by drawing them on the shared stage and reading pixels back. effect() writes a small
 * one-shot particle effect file for the particle tests, and window() shows an actor inside a
 * BaseGroup window, which each test removes before ending. FrameworkApp.start() runs once before
 * all tests, and the GL work runs inside onGL. Empty screen points are expected to read black.
 */
package org.welnetia.framework.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.welnetia.framework.FrameworkApp.act;
import static org.welnetia.framework.FrameworkApp.at;
import static org.welnetia.framework.FrameworkApp.atlas;
import static org.welnetia.framework.FrameworkApp.png;
import static org.welnetia.framework.FrameworkApp.shot;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalvefen.magicbox.utils.ShaderString;

import java.io.File;
import java.io.Writer;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.FrameworkApp;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.ScreenShootUtils;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class EffectActorTest {
	@BeforeClass
	public static void start() {
		FrameworkApp.start();
	}

	/** A one-shot effect file: ms milliseconds of red 8 px particles living 0.3 s, standing still. */
	static String effect(int ms) throws Exception {
		// libGDX emitter durations and lives are in milliseconds, so particles live 0.3 s and are
		// emitted for ms milliseconds at up to 100 per second.
		ParticleEmitter e = new ParticleEmitter();
		e.setMaxParticleCount(20);
		e.getDuration().setLow(ms);
		e.getEmission().setHigh(100);
		e.getLife().setHigh(300);
		e.getXScale().setHigh(8);
		e.getTransparency().setHigh(1);
		e.setImagePaths(new Array<String>(new String[] {"red.png"}));
		ParticleEffect effect = new ParticleEffect();
		effect.getEmitters().add(e);
		FileHandle file = new FileHandle(new File(FrameworkApp.dir(), "spark" + ms));
		// writer(false) overwrites a file left by an earlier call with the same ms.
		Writer w = file.writer(false);
		effect.save(w);
		w.close();
		return file.path();
	}

	static BaseGroup window(Actor a) {
		BaseGroup w = new BaseGroup();
		w.addActor(a);
		GameManager.showWindow(w);
		return w;
	}

	@Test
	public void singleParticleFollowsItsGroupAndCompletesOncePerStart() throws Exception {
		final String file = effect(200);
		onGL(new Runnable() {
			public void run() {
				int[] done = new int[1];
				Group group = new Group();
				group.setPosition(300, 300);
				group.setScale(2);
				SingleParticleActor particle = new SingleParticleActor(file, ResourceManager.get(atlas(), TextureAtlas.class));
				// In a group at 300,300 with scale 2, local 20,20 lands at 300 + 20·2 = 340.
				// 320,320, where an unscaled child would sit, must stay black.
				particle.setPosition(20, 20);
				group.addActor(particle);
				particle.start();
				particle.setCompleteCallback(count(done));
				BaseGroup w = window(group);
				act(0.1f);
				Pixmap p = shot();
				assertEquals(Color.RED, at(p, 340, 340));
				assertEquals(Color.BLACK, at(p, 320, 320));
				p.dispose();
				// 200 ms of emission plus 300 ms of life end within the 0.7 s elapsed, so the
				// callback has fired once. The next 0.6 s must not fire it again until start() is
				// called.
				act(0.6f);
				assertEquals(1, done[0]);
				act(0.6f);
				assertEquals(1, done[0]);
				particle.start();
				act(0.6f);
				assertEquals(2, done[0]);
				GameManager.removeWindow(w);
				particle.dispose();
			}
		});
	}

	static Runnable count(final int[] n) {
		return new Runnable() {
			public void run() {
				n[0]++;
			}
		};
	}

	@Test
	public void pooledParticlesPlayUpToMaxAndFreeThemselvesWhenRemoved() throws Exception {
		final String file = effect(2000);
		GdxHarness.sleep(0.3f);
		final ParticleActor particles = onGL(new Callable<ParticleActor>() {
			public ParticleActor call() {
				ParticleActor particles = new ParticleActor(file, ResourceManager.get(atlas(), TextureAtlas.class));
				// After the four frames below, the private particlelist must hold exactly 3
				// playing effects, the cap set here.
				particles.setMax(3);
				particles.setPosition(600, 300);
				window(particles);
				for (int i = 0; i < 4; i++) {
					shot().dispose();
				}
				Array<?> playing = FrameworkApp.field(particles, "particlelist");
				assertEquals(3, playing.size);
				Pixmap p = shot();
				assertEquals(Color.RED, at(p, 600, 300));
				p.dispose();
				return particles;
			}
		});
		// 3 s outlasts the 2 s of emission and 0.3 s of life. libGDX's Pool.peak is the most free
		// objects the pool has held, so a value above 0 means at least one effect went back.
		GdxHarness.sleep(3f);
		onGL(new Runnable() {
			public void run() {
				Array<?> playing = FrameworkApp.field(particles, "particlelist");
				assertTrue(playing.size <= 3);
				ParticleEffectPool pool = FrameworkApp.field(particles, "particlepool");
				assertTrue("finished effects go back to the pool", pool.peak > 0);
				GameManager.removeWindow((BaseGroup) particles.getParent());
				assertNull(FrameworkApp.field(particles, "effect"));
			}
		});
	}

	@Test
	public void animationShowsItsFramesAndSpriteCropsItsTexture() {
		onGL(new Runnable() {
			public void run() {
				Texture sheet = UIFactory.getTexture(png("frames.png", 32, 16, Color.RED, Color.GREEN, 16, 0, 16, 16));
				AnimateActor anim = new AnimateActor(0.1f, new TextureRegion(sheet, 0, 0, 16, 16), new TextureRegion(sheet, 16, 0, 16, 16));
				anim.setPosition(100, 100);
				anim.setAct(true);
				BaseGroup w = window(anim);
				// Frames last 0.1 s, so the left (red) frame shows at 0.05 s and the right (green)
				// one at 0.15 s. With acting switched off, a further 0.3 s leaves it green.
				anim.act(0.05f);
				Pixmap p = shot();
				assertEquals(Color.RED, at(p, 108, 108));
				p.dispose();
				anim.act(0.1f);
				anim.setAct(false);
				anim.act(0.3f);
				p = shot();
				assertEquals(Color.GREEN, at(p, 108, 108));
				p.dispose();
				GameManager.removeWindow(w);

				SpriteActor sprite = new SpriteActor(UIFactory.getTexture(png("bar.png", 100, 20, Color.RED, Color.GREEN, 50, 0, 50, 20)));
				sprite.setPosition(300, 100);
				// Percent 0.3 of the 100 px bar gives width 30 at x 300, so 325 is inside and 335
				// is past the edge. A texture scaled instead of cropped would show its green right
				// half at 325.
				sprite.setPercent(0.3f);
				w = window(sprite);
				p = shot();
				assertEquals(30, sprite.getWidth(), 0);
				assertEquals("cropped, not scaled", Color.RED, at(p, 325, 110));
				assertEquals(Color.BLACK, at(p, 335, 110));
				p.dispose();
				// 80 px wide reaches the green right half at 375 (75 px in), and half height keeps
				// 10 of the 20 px, so 115 must be black.
				sprite.setPercent(0.8f);
				sprite.setPercentH(0.5f);
				p = shot();
				assertEquals(Color.GREEN, at(p, 375, 105));
				assertEquals(Color.BLACK, at(p, 375, 115));
				p.dispose();
				GameManager.removeWindow(w);
				// a sprite made empty takes its texture later
				SpriteActor later = new SpriteActor();
				later.setTexture(sprite.getTexture());
				later.setSize(20, 20);
				later.setPosition(500, 100);
				w = window(later);
				p = shot();
				assertEquals(Color.RED, at(p, 510, 110));
				p.dispose();
				GameManager.removeWindow(w);
			}
		});
	}

	@Test
	public void tintedActorsLeaveTheBatchColourUntinted() {
		onGL(new Runnable() {
			public void run() {
				Texture t = UIFactory.getTexture(png("white.png", 16, 16, Color.WHITE, Color.WHITE, 0, 0, 0, 0));
				AnimateActor anim = new AnimateActor(0.1f, new TextureRegion(t));
				anim.act(0.05f);
				Batch batch = GameManager.getStage().getBatch();
				batch.begin();
				// Each actor draws tinted over a white batch colour, and for anim, SpriteActor and
				// TextField alike the batch colour must be white again afterwards.
				for (Actor a : new Actor[] {anim, new SpriteActor(t), new TextField(new TextureRegionDrawable(t))}) {
					a.setColor(1, 0.3f, 0.3f, 1);
					batch.setColor(Color.WHITE);
					a.draw(batch, 1);
					assertEquals(a.getClass().getSimpleName(), Color.WHITE, batch.getColor());
				}
				batch.end();
			}
		});
	}

	@Test
	public void blackHoleBendsTheImageAroundItsOwnPosition() {
		onGL(new Runnable() {
			public void run() {
				ShaderProgram shader = new ShaderProgram(ShaderString.VERTEX_SHADER, ShaderString.BLACK_HOLE_FRAGMENT_SHADER);
				assertTrue(shader.getLog(), shader.isCompiled());
				Texture halves = UIFactory.getTexture(png("halves.png", 100, 100, Color.RED, Color.GREEN, 50, 0, 50, 100));
				Batch batch = GameManager.getStage().getBatch();
				// SpriteBatch binds its shader in begin(), so the uniforms are set after that
				// call.
				batch.setShader(shader);
				batch.begin();
				// far from a hole in the right half, the image stands where it is
				shader.setUniformf("holePos", 0.75f, 0.5f);
				shader.setUniformf("holeSize", 0.05f);
				shader.setUniformf("iGlobalTime", 0.25f);
				batch.draw(halves, 0, 0, 100, 100);
				batch.end();
				// null restores the batch's default shader for later drawing on the shared stage.
				batch.setShader(null);
				Pixmap p = ScreenShootUtils.getFrameBufferPixmap();
				// Pixels 10 px either side of the middle must keep their halves' colours while the
				// hole sits at 0.75,0.5 in the green half.
				assertEquals(Color.GREEN, at(p, 60, 50));
				assertEquals(Color.RED, at(p, 40, 50));
				p.dispose();
				shader.dispose();
			}
		});
	}
}
