/*
 * Exercises the space scene's card actors and several actor helpers. Most tests show a fresh
 * SpaceScene and feed card ids from 25 up into its actorLayer through CardTable. They then step
 * the game and assert on sequences, removal from the parent, particle actors in the layer and
 * loaded sounds. particles and gone are the two probes reused by most waits. The last test builds
 * loaders, groups, the pool and a stage directly, without any scene. Every test body runs inside
 * one GdxHarness.onGL call.
 */
package com.velvaro.box.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.velvaro.box.actor.space.Alien1SkeletonActor;
import com.velvaro.box.actor.space.Alien2SkeletonActor;
import com.velvaro.box.actor.space.Alien3SkeletonActor;
import com.velvaro.box.actor.space.PirateSpaceCraftActor;
import com.velvaro.box.actor.space.Rocket1Actor;
import com.velvaro.box.actor.space.Rocket2Actor;
import com.velvaro.box.actor.space.Rocket3Actor;
import com.velvaro.box.actor.space.SpaceShuttleActor;
import com.velvaro.box.actor.space.SpaceStationActor;
import com.velvaro.box.actor.space.Statelite1Actor;
import com.velvaro.box.actor.space.Statelite2Actor;
import com.velvaro.box.actor.space.UFOActor;
import com.velvaro.box.actor.space.VelvaRoAstronaut;
import com.velvaro.box.scene.CardTable;
import com.velvaro.box.scene.SpaceScene;
import com.zalvefen.magicbox.bean.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.ResourceManager;

/** The space scene's actors as the cards bring them in, and the actor helpers no scene uses yet (GL thread). */
public class SpaceActorsTest {
	/**
	 * Class for each card id, with card 25 at index 0. The null slot is card 37, which the loop
	 * skips; it scatters meteorite particles instead of adding one actor.
	 */
	private static final Class<?>[] KINDS = { VelvaRoAstronaut.class, Rocket1Actor.class, Rocket2Actor.class,
			Rocket3Actor.class, Statelite1Actor.class, Statelite2Actor.class, UFOActor.class, Alien1SkeletonActor.class,
			Alien2SkeletonActor.class, Alien3SkeletonActor.class, SpaceStationActor.class, SpaceShuttleActor.class, null,
			PirateSpaceCraftActor.class };
	/**
	 * Voice prefix for each card, indexed like KINDS. It is null where no voice is checked, for
	 * example the astronaut and the three aliens.
	 */
	private static final String[] VOICES = { null, "Rocket_", "Rocket_", "Rocket_", "Satellite_", "Satellite_", "UFO_",
			null, null, null, "SpaceStation_", "SpaceShuttle_", null, "Pirate_" };

	@BeforeClass
	public static void startGame() throws Exception {
		CardTable.start();
	}

	/** A new space scene on screen; with empty, its first actors are taken away (GL thread). */
	private static Group space(boolean empty) {
		// Gives back the shown scene's child named actorLayer, where the cards' actors are added.
		return CardTable.show(new SpaceScene(), "actorLayer", empty);
	}

	/** Card id recognised: the first thing it added to the layer (GL thread). */
	private static Actor card(Group layer, int id) throws Exception {
		// Ids up to 45 pass themselves as the last argument and larger ids pass 25. Card 99 gives
		// null.
		return CardTable.added(layer, id, id <= 45 ? id : 25);
	}

	/**
	 * Collects, in child order, the particle actors directly in the layer whose path equals the
	 * given one. Nested children are not searched, and the list is empty when none match.
	 */
	private static List<SingleGroupParticleActor> particles(Group layer, String path) {
		List<SingleGroupParticleActor> list = new ArrayList<SingleGroupParticleActor>();
		for (Actor a : layer.getChildren()) {
			if (a instanceof SingleGroupParticleActor && ((SingleGroupParticleActor) a).getParticlePathString().equals(path)) {
				list.add((SingleGroupParticleActor) a);
			}
		}
		return list;
	}

	/**
	 * Condition for stepUntil that is true once the actor has no parent.
	 */
	private static Callable<Boolean> gone(final Actor a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.getParent() == null;
			}
		};
	}

	@Test
	public void cardsBringTheirActors() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				final Group layer = space(true);
				Group ui = layer.getParent().findActor("uiLayer");
				String lang = User.getInstance().isChinese() ? "0" : "1";
				// Cards 25 to 38 without 37. For example, card 31 expects KINDS[6], UFOActor.
				for (int id = 25; id <= 38; id++) {
					if (id == 37) {
						continue;
					}
					int particles = ui.getChildren().size;
					Actor actor = card(layer, id);
					assertSame(KINDS[id - 25], actor.getClass());
					assertEquals(particles + 1, ui.getChildren().size);
					if (VOICES[id - 25] != null) {
						// Card 38 in English gives sound/Pirate_1.mp3.mp3, and card 26 gives
						// sound/Rocket_1.mp3.
						String voice = "sound/" + VOICES[id - 25] + lang + (id == 38 ? ".mp3.mp3" : ".mp3");
						assertTrue(voice, ResourceManager.isLoad(voice));
					}
					// Card 38, the pirate ship, is left out of the picture check.
					if (id != 38) {
						// the card picture, whole, on slot 0
						BoxBaseActor skeleton = actor instanceof BoxbaseGroup ? ((BoxbaseGroup) actor).getBaseActor()
								: (BoxBaseActor) actor;
						// Some cards add a BoxbaseGroup holding a skeleton actor; the picture is
						// then read from that inner actor's slot 0.
						TextureRegion photo = ((RegionAttachment) skeleton.getSkeleton().getSlots().get(0).getAttachment())
								.getRegion();
						assertEquals(200, photo.getTexture().getWidth());
						assertEquals(1f, photo.getU2(), 0f);
					}
				}
				// the rockets launch with their flame along a curve and are gone after it
				final BoxbaseGroup rocket = (BoxbaseGroup) layer.findActor("Rocket1_Role");
				float y0 = rocket.getY();
				// 1.3 s in, the fire child exists. One second later the rocket has risen more than
				// 50 units.
				CardTable.step(1.3f);
				assertNotNull(rocket.findActor("fire"));
				CardTable.step(1);
				assertTrue(rocket.getY() > y0 + 50);
				// the satellite's ripple shows with its sound
				final BoxBaseActor satellite = (BoxBaseActor) layer.findActor("Satellite2_Role");
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return ((Actor) satellite.getAttachmentByName("ripple")).isVisible();
					}
				}, 5);
				assertTrue(ResourceManager.isLoad("sound/ServiceSatellite.mp3"));
				// a sequence the actor lacks plays nothing
				rocket.scheduleSequenceWithBlock("no such sequence", null);
				rocket.scheduleSequenceToTargetWithBlock("no such sequence", 0, 0, -1, null);
				satellite.scheduleSequenceWithBlock("no such sequence", null);
				satellite.scheduleSequenceToTargetWithBlock("no such sequence", 0, 0, null);
				CardTable.stepUntil(gone(rocket), 5);
				// an unknown card adds nothing
				int count = layer.getChildren().size;
				// 99 is above 45, so 25 is passed as the last argument. Nothing is added and null
				// comes back.
				assertNull(card(layer, 99));
				assertEquals(count, layer.getChildren().size);
				assertTrue(ResourceManager.isLoad("sound/BeiBei_" + lang + ".mp3.mp3"));
				return null;
			}
		});
	}

	@Test
	public void aliensComeUnderAUfoLightPaceAndLeaveUnderOne() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = space(true);
				// Card 32 starts with zero horizontal scale, and the UFO it arrives under is the
				// layer's last child.
				final BoxBaseActor alien = (BoxBaseActor) card(layer, 32);
				assertEquals(0, alien.getScaleX(), 0);
				final UFOActor escort = (UFOActor) layer.getChildren().peek();
				assertFalse(escort.isShouldAddIntoMax());
				// Waits up to 8 s for the UFO's light particle. The alien is then expected centred
				// under the UFO within 1 unit.
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return escort.getAttachmentByName("singleParticleActor") != null;
					}
				}, 8);
				assertFalse("no debug outlines", ((Actor) escort.getAttachmentByName("singleParticleActor")).getDebug());
				assertEquals(escort.getX_Scale(Align.center), alien.getX_Scale(Align.center), 1);
				// 0.35 s later the alien's vertical scale is 0.25.
				CardTable.step(0.35f);
				assertEquals(0.25f, alien.getScaleY(), 0.001f);
				// pacing from side to side
				float x = alien.getX_Scale(Align.center);
				CardTable.step(1);
				assertTrue(Math.abs(alien.getX_Scale(Align.center) - x) > 10);
				// The escort leaves within 3 s while the alien stays to be tapped.
				CardTable.stepUntil(gone(escort), 3);
				// a tap: the voice sequence, then pacing again
				CardTable.tap(alien);
				assertEquals(User.getInstance().isChinese() ? "seq0" : "seq1", alien.getCurrentSequenceName());
				CardTable.step(2.1f);
				assertTrue(alien.hasActions());
				// three aliens at most, of any kind: the oldest flies off under a UFO light and shrinks away
				card(layer, 33);
				card(layer, 34);
				CardTable.step(8);
				card(layer, 32);
				CardTable.step(0.1f);
				// The leaving alien has its listeners cleared, so taps no longer reach it.
				assertEquals(0, alien.getListeners().size);
				CardTable.stepUntil(gone(alien), 12);
				return null;
			}
		});
	}

	@Test
	public void capsSendTheOldestIntoTheBlackHole() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = space(false);
				// empty false keeps the scene's starting UFO and Satellite1, which become the
				// oldest of their kinds.
				BoxBaseActor firstUfo = (BoxBaseActor) layer.findActor("UFO_Role");
				BoxBaseActor firstSatellite = (BoxBaseActor) layer.findActor("Satellite1_Role");
				CardTable.step(5.1f);
				// three UFOs at most
				for (int i = 0; i < 3; i++) {
					// Three UFO cards plus the starting UFO make four, one more than the cap.
					card(layer, 31);
				}
				final BoxBaseActor oldest = firstUfo;
				final Group l = layer;
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						// Waits for the oldest UFO to play seq4 and for a blackhole particle to
						// appear in the layer.
						return "seq4".equals(oldest.getCurrentSequenceName()) && !particles(l, "particle/blackhole").isEmpty();
					}
				}, 5);
				SingleGroupParticleActor hole = particles(layer, "particle/blackhole").get(0);
				assertEquals(900, hole.getX(), 0);
				assertEquals(480, hole.getY(), 0);
				CardTable.stepUntil(gone(firstUfo), 4);
				// three satellites at most, of either kind
				card(layer, 29);
				// Card 29 and this first card 30 make three satellites with the starting one,
				// which is still at the cap. The next card 30 goes over it, and one step later the
				// first satellite plays seq4.
				card(layer, 30);
				assertFalse("seq4".equals(firstSatellite.getCurrentSequenceName()));
				card(layer, 30);
				CardTable.step(0.01f);
				assertEquals("seq4", firstSatellite.getCurrentSequenceName());
				CardTable.stepUntil(gone(firstSatellite), 4);
				return null;
			}
		});
	}

	@Test
	public void meteorsCometLaserAndMissilesHitWhatTheyMeet() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				final Group layer = space(true);
				// a shower of 2 to 5 meteorites: one meets a space station, which is hit and blown up
				card(layer, 37);
				// The meteorites are particle actors in the layer, 2 to 5 of them per card.
				final List<SingleGroupParticleActor> meteors = particles(layer, "particle/Meteorite");
				assertTrue(meteors.size() >= 2 && meteors.size() <= 5);
				// The station waits at the origin until it is moved onto a meteor 1.5 s later.
				BoxBaseActor station = CardTable.ready((BoxBaseActor) card(layer, 35), 0, 0);
				CardTable.step(1.5f);
				SingleGroupParticleActor meteor = particles(layer, "particle/Meteorite").get(0);
				// Centring the station on the meteor's centre makes the next step count a hit:
				// seq5, meteor removed and a blast added.
				CardTable.ready(station, meteor.getX(Align.center), meteor.getY(Align.center));
				CardTable.step(0.01f);
				assertEquals("seq5", station.getCurrentSequenceName());
				assertNull(meteor.getParent());
				assertFalse(particles(layer, "particle/blast").isEmpty());
				CardTable.stepUntil(gone(station), 2);
				// the others explode where they land
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return particles(layer, "particle/Meteorite").isEmpty();
					}
				}, 8);
				// a comet falls and explodes
				final Actor comet = card(layer, 39);
				// Card 39 is above 38 but not above 45, so card() passes 39 itself. The actor
				// added is named comet.
				assertEquals("comet", comet.getName());
				CardTable.stepUntil(gone(comet), 8);
				assertFalse(particles(layer, "particle/blast").isEmpty());
				// the pirate ship fires at a satellite near it, and the laser hits what it meets
				BoxBaseActor pirate = CardTable.ready((BoxBaseActor) card(layer, 38), 600, 300);
				// The satellite is placed half a pirate width left of the pirate, within its
				// firing range.
				BoxBaseActor satellite = CardTable.ready((BoxBaseActor) card(layer, 29), 600 - pirate.getWidth_Scale() / 2, 300);
				CardTable.step(0.05f);
				assertEquals("seq6", pirate.getCurrentSequenceName());
				SingleGroupParticleActor laser = particles(layer, "particle/laser").get(0);
				// If the laser has not hit the satellite yet, the satellite is moved onto the
				// laser so the next step counts a hit.
				if (!satellite.isScheduleSequence()) {
					CardTable.ready(satellite, laser.getX(Align.center), laser.getY(Align.center));
				}
				CardTable.step(0.05f);
				assertEquals("seq5", satellite.getCurrentSequenceName());
				assertNull(laser.getParent());
				pirate.remove();
				// the shuttle fires 3 to 5 missiles at a UFO near it, behind it after turning
				BoxBaseActor shuttle = CardTable.ready((BoxBaseActor) card(layer, 36), 600, 300);
				BoxBaseActor ufo = (BoxBaseActor) card(layer, 31);
				// Worked example: with a shuttle 100 wide and a UFO 40 wide, the UFO's centre x is
				// 600 + 75 + 20 - 5 = 690.
				CardTable.ready(ufo, 600 + shuttle.getWidth_Scale() * 0.75f + ufo.getWidth_Scale() / 2 - 5, 300);
				CardTable.step(0.01f);
				assertEquals("seq7", shuttle.getCurrentSequenceName());
				// No missiles appear at once, because the shuttle turns first with seq7. Missiles
				// must then appear within 1 s.
				assertTrue(particles(layer, "particle/Missile").isEmpty());
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return !particles(layer, "particle/Missile").isEmpty();
					}
				}, 1);
				List<SingleGroupParticleActor> missiles = particles(layer, "particle/Missile");
				assertTrue(missiles.size() >= 3 && missiles.size() <= 5);
				if (!ufo.isScheduleSequence()) {
					CardTable.ready(ufo, missiles.get(0).getX(Align.center), missiles.get(0).getY(Align.center));
				}
				CardTable.step(0.05f);
				assertEquals("seq5", ufo.getCurrentSequenceName());
				CardTable.stepUntil(gone(ufo), 2);
				return null;
			}
		});
	}

	@Test
	public void satellitesComeBackFromTheSides() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = space(true);
				final BoxBaseActor satellite = (BoxBaseActor) card(layer, 30);
				float w = satellite.getWidth_Scale();
				String[] seqs = { "seq6", "seq7" };
				// The satellite is placed one width past the left edge, then past the right edge
				// at 1136. seq6 and seq7 bring it back.
				float[] xs = { -w, 1136 + w };
				for (int k = 0; k < 2; k++) {
					CardTable.ready(satellite, xs[k], 300);
					CardTable.step(0.01f);
					assertEquals(seqs[k], satellite.getCurrentSequenceName());
					CardTable.stepUntil(new Callable<Boolean>() {
						public Boolean call() {
							return !satellite.isScheduleSequence();
						}
					}, 5);
					assertTrue(satellite.getX_Scale(Align.right) > 0 && satellite.getX_Scale(Align.left) < 1136);
				}
				return null;
			}
		});
	}

	@Test
	public void unusedActorHelpersWorkAsTheirCallersWouldUseThem() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				// the binary and the JSON loader, through ResourceManager, each with its atlas beside it
				ResourceManager.setLoader(Skeleton.class, ".skel", new SkeletonBinaryLoader());
				// The binary loader is registered for .skel before this get, so the get goes
				// through it.
				Skeleton light = ResourceManager.get("skeleton/Light_BG.skel", Skeleton.class);
				assertEquals("Light_BG", light.getData().getName());
				// Light_BG.atlas is copied as Light.atlas to match Light.json. The png keeps its
				// name because the atlas refers to its page image by file name.
				FileHandle dir = new FileHandle(java.nio.file.Files.createTempDirectory("skeleton").toFile());
				Gdx.files.internal("skeleton/Light_BG.atlas").copyTo(dir.child("Light.atlas"));
				Gdx.files.internal("skeleton/Light_BG.png").copyTo(dir.child("Light_BG.png"));
				dir.child("Light.json").writeString("{\"skeleton\":{\"width\":40,\"height\":20},\"bones\":[{\"name\":\"root\"}],"
						+ "\"animations\":{\"idle\":{}}}", false);
				// An AbsoluteFileHandleResolver is used because the temporary path is absolute and
				// not an internal asset.
				ResourceManager.setLoader(Skeleton.class, ".json", new SkeletonJsonLoader(new AbsoluteFileHandleResolver()));
				Skeleton json = ResourceManager.get(dir.child("Light.json").path(), Skeleton.class);
				assertEquals(40, json.getData().getWidth(), 0);
				assertNotNull(json.getData().findAnimation("idle"));
				// a skeleton group is the skeleton's size, with the skeleton in its middle
				SkeletonGroup group = new SkeletonGroup(light.getData());
				assertEquals(light.getData().getWidth(), group.getWidth(), 0);
				// The skeleton's centre sits at half the group's width, within 0.01.
				assertEquals(group.getWidth() / 2, group.getChildren().get(0).getX(Align.center), 0.01f);
				// a clusters group finds and places its actors by name and index
				ClustersGroup<BoxBaseActor> clusters = new ClustersGroup<BoxBaseActor>();
				BoxBaseActor a = new BoxBaseActor(new Skeleton(light.getData())), b = new BoxBaseActor(new Skeleton(light.getData()));
				a.setName("a");
				b.setName("b");
				clusters.addBoxActor(a);
				clusters.addBoxActor(b);
				assertSame(b, clusters.getBoxActorByName("b"));
				// Indexes follow add order: a is 0 and b is 1. Index 2 is past the end and gives
				// null.
				assertSame(b, clusters.getBoxActorByIndex(1));
				assertNull(clusters.getBoxActorByIndex(2));
				// Positions by name and by index: b moves to (30, 40) and a to (50, 60).
				clusters.setActorPosition("b", 30, 40);
				clusters.setActorPosition(0, 50, 60);
				assertEquals(30, b.getX(), 0);
				assertEquals(60, a.getY(), 0);
				// a hint beside an actor sits at its middle height, wherever the actor stands
				a.setShowHintText("hint");
				a.setLabelAlign(Align.left);
				// hintLabel is private to SkeletonActor, so it is read by reflection.
				Field hint = SkeletonActor.class.getDeclaredField("hintLabel");
				hint.setAccessible(true);
				// The label's centre is expected within half a unit of half the actor's height.
				assertEquals(a.getHeight() / 2, ((Actor) hint.get(a)).getY(Align.center), 0.5f);
				// a particle group moved to another group stays out of the pool
				TextureAtlas sparks = ResourceManager.get("particle/particle.txt", TextureAtlas.class);
				// Taken from the pool, then added to two groups in turn. The pool must hand out a
				// different instance afterwards.
				SingleGroupParticleActor moved = ActorPool.getInstance().getActor("particle/paopao", sparks, SingleGroupParticleActor.class);
				new Group().addActor(moved);
				new Group().addActor(moved);
				assertNotSame(moved, ActorPool.getInstance().getActor("particle/paopao", sparks, SingleGroupParticleActor.class));
				// the stage tells every actor's listener who comes and goes, and counts time
				BaseStage stage = new BaseStage();
				final List<String> heard = new ArrayList<String>();
				TextureRegion region = ResourceManager.get("skeleton/Light_BG.atlas", TextureAtlas.class).getRegions().first();
				BaseActor listener = new BaseActor(region);
				listener.setOnActorIOListener(new BaseActor.OnActorIOListener() {
					public void onActorInStage(BaseActor actor) {
						heard.add("in " + actor.getName());
					}

					public void onActorOutStage(BaseActor actor) {
						heard.add("out " + actor.getName());
					}
				});
				listener.setName("listener");
				BaseActor other = new BaseActor(region);
				other.setName("other");
				// the parent's alpha fades the actor
				final float[] alpha = new float[1];
				// A Batch proxy records the alpha passed to the four-argument setColor. Every
				// other call does nothing.
				other.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setColor") && args.length == 4) {
							alpha[0] = (Float) args[3];
						}
						// Returns 0 for float methods, because returning null there would fail
						// when unboxed to a primitive float.
						return method.getReturnType() == float.class ? 0f : null;
					}
				}), 0.5f);
				// The actor's own colour starts at alpha 1, so parentAlpha 0.5 reaches the batch
				// as 0.5.
				assertEquals(0.5f, alpha[0], 0);
				stage.addActor(listener);
				stage.addActor(other);
				stage.removeActor(other);
				// Expected order: two reports of the listener's own arrival, then the arrival and
				// removal of other.
				assertEquals(Arrays.asList("in listener", "in listener", "in other", "out other"), heard);
				stage.act(0.25f);
				stage.act(0.5f);
				// Stage time is the sum of the deltas: 0.25 + 0.5 = 0.75.
				assertEquals(0.75f, stage.getStageTime(), 0);
				stage.setupSkeletonMeshRenderer();
				assertNotNull(stage.getPolygonBatch());
				assertNotNull(stage.getSkeletonMeshRenderer());
				stage.dispose();
				// dispose leaves the polygon batch set up above at null.
				assertNull(stage.getPolygonBatch());
				return null;
			}
		});
	}
}
