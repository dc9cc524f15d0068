/*
 * Checks the resource and audio layers against real files written into the shared temp directory.
 * Textures and a text atlas load through ResourceManager, a plist atlas loads through a
 * PlistLoader registered for its type, and generated WAV tones play through AudioEngine. Every
 * GL-dependent step runs inside onGL, after the class-level start has brought the application up.
 * Loaded assets, the registered loader and AudioEngine's play flag are static and live for the
 * whole JVM, so the audio test turns playback back on at its end.
 */
package org.welnetia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.welnetia.framework.FrameworkApp.at;
import static org.welnetia.framework.FrameworkApp.png;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.ui.BaseGroup;

public class AssetTest {
	@BeforeClass
	public static void start() {
		FrameworkApp.start();
	}

	@Test
	public void resourcesLoadQueuedOrOnDemand() {
		onGL(new Runnable() {
			public void run() {
				String a = png("a.png", 8, 8, Color.RED, Color.RED, 0, 0, 0, 0), b = png("b.png", 8, 8, Color.BLUE, Color.BLUE, 0, 0, 0, 0);
				ResourceManager.load(new String[] {a, b}, Texture.class);
				// update runs on the GL thread, so this loop holds that thread until both queued
				// textures are in. After that, progress must read exactly 1.
				while (!ResourceManager.update()) {
				}
				assertEquals(1, ResourceManager.getProgress(), 0);
				assertTrue(ResourceManager.isLoad(b));
				// Loaded textures are expected to use a linear mag filter. The second get must
				// return the same instance, so assets are cached by path rather than reloaded.
				Texture t = ResourceManager.get(a, Texture.class);
				assertEquals(Texture.TextureFilter.Linear, t.getMagFilter());
				assertSame(t, ResourceManager.get(a, Texture.class));
				// The atlas is fetched with no load call first, which shows that get loads on
				// demand. Region "green" sits at x 32 in the 64 x 32 image that FrameworkApp.atlas
				// writes.
				TextureAtlas atlas = ResourceManager.get(FrameworkApp.atlas(), TextureAtlas.class);
				assertEquals(32, atlas.findRegion("green").getRegionX());
				ResourceManager.unload(a);
				assertFalse(ResourceManager.isLoad(a));
				// A missing file must surface as GdxRuntimeException from the on-demand load.
				try {
					ResourceManager.get(new File(FrameworkApp.dir(), "missing.png").getPath(), Texture.class);
					fail();
				} catch (GdxRuntimeException expected) {
				}
			}
		});
	}

	@Test
	public void plistAtlasLoadsFramesFromItsSiblingPng() {
		onGL(new Runnable() {
			public void run() {
				// sheet.png is 64 x 32 and red, with a green 32 x 32 block at (32, 0). The plist
				// frames below cut fish from the top half of the green block and rock from a red
				// strip on the left.
				png("sheet.png", 64, 32, Color.RED, Color.GREEN, 32, 0, 32, 32);
				FileHandle plist = new FileHandle(new File(FrameworkApp.dir(), "sheet.plist"));
				plist.writeString("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
						+ "<plist version=\"1.0\"><dict><key>frames</key><dict>\n"
						+ "<key>fish.png</key><dict><key>frame</key><string>{{32,0},{32,16}}</string><key>rotated</key><false/></dict>\n"
						+ "<key>rock.png</key><dict><key>frame</key><string>{{0,0},{16,32}}</string><key>rotated</key><false/></dict>\n"
						+ "</dict><key>metadata</key><dict><key>format</key><integer>2</integer></dict></dict></plist>\n", false);
				// Registering the loader for the type is what lets get resolve a
				// PlistTextureAtlas. Frame names lose their .png suffix, which is why findRegion
				// uses "fish" and "rock".
				ResourceManager.setLoader(PlistTextureAtlas.class, new PlistLoader(new InternalFileHandleResolver()));
				PlistTextureAtlas atlas = ResourceManager.get(plist.path(), PlistTextureAtlas.class);
				assertEquals(2, atlas.getRegions().size);
				TextureRegion fish = atlas.findRegion("fish"), rock = atlas.findRegion("rock");
				assertEquals(32, fish.getRegionWidth());
				assertEquals(16, fish.getRegionHeight());
				assertEquals(32, rock.getRegionHeight());
				Image a = new Image(fish), b = new Image(rock);
				b.setX(100);
				BaseGroup w = new BaseGroup();
				w.addActor(a);
				w.addActor(b);
				// Sampling the capture proves the regions map to the right texels. (5, 5) falls
				// inside fish, which is 32 x 16 at the origin, and must be green. (105, 25) falls
				// inside rock, which sits at x 100 and is 16 x 32, and must be red. (5, 20) is
				// above fish's 16-pixel height, so it shows the black clear colour.
				GameManager.showWindow(w);
				Pixmap p = FrameworkApp.shot();
				assertEquals(Color.GREEN, at(p, 5, 5));
				assertEquals(Color.RED, at(p, 105, 25));
				assertEquals(Color.BLACK, at(p, 5, 20));
				p.dispose();
				GameManager.removeWindow(w);
			}
		});
	}

	/** A mono 16-bit WAV of the given length holding a 440 Hz tone. */
	static String wav(String name, float seconds) {
		// At 22050 Hz a 3-second clip gives n = 66150 samples, or 132300 data bytes; the buffer
		// adds the 44-byte header to that.
		int rate = 22050, n = (int) (rate * seconds);
		ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
		// This is the standard RIFF/WAVE header: the RIFF size is 36 plus the data bytes, then a
		// 16-byte fmt chunk with PCM format 1, one channel, byte rate rate × 2, block align 2 and
		// 16 bits, then the data length. The little-endian order set above is what the format
		// requires.
		b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
		for (int i = 0; i < n; i++) {
			// An amplitude of 8000 stays well inside the signed 16-bit range.
			b.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate)));
		}
		FileHandle f = new FileHandle(new File(FrameworkApp.dir(), name));
		f.writeBytes(b.array(), false);
		return f.path();
	}

	@Test
	public void musicAndEffectsPlayAndStop() {
		// The files are written on the test thread; only playback and its checks move to the GL
		// thread.
		final String music = wav("music.wav", 3), effect = wav("effect.wav", 3);
		onGL(new Runnable() {
			public void run() {
				AudioEngine.playMusic(music, true);
				assertTrue(AudioEngine.get(music, com.badlogic.gdx.audio.Music.class).isPlaying());
				assertTrue(AudioEngine.get(music, com.badlogic.gdx.audio.Music.class).isLooping());
				AudioEngine.stopMusic(music);
				assertFalse(AudioEngine.get(music, com.badlogic.gdx.audio.Music.class).isPlaying());
				AudioEngine.playMusic(music);
				// Effects are read back through get as Music. playEffect with a volume must leave
				// a playing Music at that volume, and stopAllMusic must stop effects as well as
				// music.
				AudioEngine.playEffect(effect, 0.3f);
				assertTrue(AudioEngine.get(effect, com.badlogic.gdx.audio.Music.class).isPlaying());
				assertEquals(0.3f, AudioEngine.get(effect, com.badlogic.gdx.audio.Music.class).getVolume(), 0.001f);
				AudioEngine.stopAllMusic();
				assertFalse(AudioEngine.get(effect, com.badlogic.gdx.audio.Music.class).isPlaying());
				assertFalse(AudioEngine.get(music, com.badlogic.gdx.audio.Music.class).isPlaying());
				// With play switched off, playEffect must not start playback. The flag is switched
				// back on afterwards because AudioEngine state outlives this test.
				AudioEngine.setIsPlay(false);
				AudioEngine.playEffect(effect);
				assertFalse(AudioEngine.get(effect, com.badlogic.gdx.audio.Music.class).isPlaying());
				AudioEngine.setIsPlay(true);
			}
		});
	}
}
