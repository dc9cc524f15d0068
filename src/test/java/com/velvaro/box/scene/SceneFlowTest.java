/*
 * Drives the scene cards and the scene bars through the desktop phone's back camera after one
 * shared start. card() shows a card, then polls a Callable that succeeds when the expected window,
 * actor or background index appears; window() and actorOf() build such Callables. checkSceneUI
 * runs the same bar, help, face-down, language and back checks on the sea and space scenes, using
 * the layer names that differ between them. Because both tests share one game, the language and
 * face-up state are restored where they are changed.
 */
package com.velvaro.box.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.velvaro.box.actor.sea.SardineSkeletonActor;
import com.velvaro.box.actor.space.UFOActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.velvaro.box.ui.MainHelpUI;
import com.velvaro.box.ui.SceneHelpUI;
import com.zalvefen.magicbox.bean.User;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.I18N;
import org.welnetia.framework.ui.UIFactory;

/** Scene cards and the scenes' bars, face down, help, back and language, on the desktop phone. */
public class SceneFlowTest {

	@BeforeClass
	public static void startGame() throws Exception {
		CardTable.start();
	}

	/** Shows the card and waits until its recognition has done what was asked. */
	private static <T> T card(int id, Callable<T> done) throws Exception {
		// a new view counts 1.5 s after the last recognition, a card 2 s after it
		GdxHarness.sleep(2.1f);
		CardTable.showCard(id);
		// Waits up to 8 s and returns the Callable's first true or non-null value.
		return CardTable.waitFor(done, 8);
	}

	private static Callable<Group> window(final Class<? extends Group> c) {
		return new Callable<Group>() {
			public Group call() {
				// Null until the window is shown, which keeps CardTable.waitFor polling.
				return GameManager.findWindow(c);
			}
		};
	}

	/** Whether the layer's background image shows the picture. */
	private static void assertBackground(final Group layer, final String image, final String picture) {
		GdxHarness.onGL(new Runnable() {
			public void run() {
				// Compares texture identity, so the background must be the very object UIFactory
				// hands out for that path.
				assertSame(UIFactory.getTexture(picture),
						((TextureRegionDrawable) ((Image) layer.findActor(image)).getDrawable()).getRegion().getTexture());
			}
		});
	}

	/** Whether the layer's wave shows now, on its way from the given picture. */
	private static void assertWaveFrom(Group layer, String picture) throws Exception {
		final Actor wave = layer.findActor("waveTransitionActor");
		// Reads the private texture field declared on the wave actor's own class, to see which
		// picture the wave starts from.
		final java.lang.reflect.Field f = wave.getClass().getDeclaredField("texture");
		f.setAccessible(true);
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				// Checked right after the background index changed, while the wave is still
				// drawing.
				assertTrue(wave.isVisible());
				assertSame(UIFactory.getTexture(picture),
						((com.badlogic.gdx.graphics.g2d.TextureRegion) f.get(wave)).getTexture());
				return null;
			}
		});
		// the callback given by the back layer hides it at the end (2.4 s of drawing)
		CardTable.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wave.isVisible();
			}
		}, 4);
	}

	/** A new actor of the class in the layer, one that is not there now. */
	private static Callable<Actor> actorOf(final Group layer, final Class<?> c) {
		// The snapshot is taken when actorOf is called, before card() shows the card, because
		// arguments are evaluated before the call.
		final java.util.List<Actor> before = GdxHarness.onGL(new Callable<java.util.List<Actor>>() {
			public java.util.List<Actor> call() {
				return java.util.Arrays.asList(layer.getChildren().toArray());
			}
		});
		return new Callable<Actor>() {
			public Actor call() {
				for (Actor a : layer.getChildren()) {
					// Only an exact class match counts; subclasses are not taken.
					if (a.getClass() == c && !before.contains(a)) {
						return a;
					}
				}
				return null;
			}
		};
	}

	@Test
	public void sceneAndCreatureCardsThroughTheCamera() throws Exception {
		// main menu: card 40 opens the sea on the shallow sea
		final SeaScene sea = (SeaScene) card(40, window(SeaScene.class));
		final SeaBackLayer seaBack = sea.findActor("seaBackLayer");
		assertEquals(1, seaBack.getBackIndex());
		assertBackground(seaBack, "background", "bbpicture/ShallowSea.jpg");
		// inside: 41 waves over to the sunken ship
		card(41, new Callable<Boolean>() {
			public Boolean call() {
				return seaBack.getBackIndex() == 2;
			}
		});
		assertBackground(seaBack, "background", "bbpicture/SunkenShip.jpg");
		assertWaveFrom(seaBack, "bbpicture/ShallowSea.jpg");
		// a creature card: the sardine comes with the card picture, the success particle and its voice
		final Group seaActors = sea.findActor("seaActorLayer");
		final BoxBaseActor sardine = (BoxBaseActor) card(12, actorOf(seaActors, SardineSkeletonActor.class));
		GdxHarness.onGL(new Runnable() {
			public void run() {
				// Slot 0 carries the card picture; the size bounds accept the card and reject a
				// full 640x480 frame.
				Texture photo = ((RegionAttachment) sardine.getSkeleton().getSlots().get(0).getAttachment()).getRegion()
						.getTexture();
				assertTrue(photo.getWidth() > 100 && photo.getWidth() < 300 && photo.getHeight() > 100);
				boolean success = false;
				for (Actor a : ((Group) sea.findActor("seaUILayer")).getChildren()) {
					// Any particle actor in the UI layer using the success path counts, wherever
					// it sits among the children.
					success |= a instanceof SingleGroupParticleActor
							&& "particle/success".equals(((SingleGroupParticleActor) a).getParticlePathString());
				}
				assertTrue(success);
				// The voice file depends on the language, _0 for Chinese and _1 otherwise; only
				// whether it is loaded is checked.
				assertTrue(org.welnetia.framework.ResourceManager
						.isLoad(User.getInstance().isChinese() ? "sound/Sardine_0.mp3" : "sound/Sardine_1.mp3"));
			}
		});
		// 43 opens space on the Earth
		final SpaceScene space = (SpaceScene) card(43, window(SpaceScene.class));
		final SpaceBackLayer spaceBack = space.findActor("backLayer");
		assertEquals(1, spaceBack.getBackIndex());
		assertBackground(spaceBack, "backImage", "bbpicture/Earth.jpg");
		// inside: 45 waves over to open space
		card(45, new Callable<Boolean>() {
			public Boolean call() {
				return spaceBack.getBackIndex() == 3;
			}
		});
		assertWaveFrom(spaceBack, "bbpicture/Earth.jpg");
		// Card 31 is a creature card here, so a new UFOActor must join the space actor layer.
		assertNotNull(card(31, actorOf((Group) space.findActor("actorLayer"), UFOActor.class)));
		// 42 goes back to the sea, in its depths
		SeaScene deep = (SeaScene) card(42, window(SeaScene.class));
		// Card 42 builds a new sea scene instead of returning to the first one, and that scene
		// opens at background 3.
		assertNotSame(sea, deep);
		assertEquals(3, ((SeaBackLayer) deep.findActor("seaBackLayer")).getBackIndex());
	}

	@Test
	public void barsFaceDownHelpLanguageAndBack() throws Exception {
		checkSceneUI(SeaScene.class, "seaBackLayer", "seaUILayer");
		checkSceneUI(SpaceScene.class, "backLayer", "uiLayer");
	}

	private static Callable<Boolean> shown(final Group ui, final boolean shown) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Actor up = ui.findActor("upGroup"), bottom = ui.findActor("uiGroup");
				// Both bars must agree and have finished their actions, so a bar still sliding in
				// or out does not count.
				return up.isVisible() == shown && bottom.isVisible() == shown && !up.hasActions() && !bottom.hasActions();
			}
		};
	}

	/** A point of the back layer that no actor or bar covers. */
	private static Vector2 freeBackground(Group back) {
		// Scans a grid with steps of 37 and 41 and takes the first point whose touchable hit actor
		// lies inside the back layer. It calls Stage.hit, so it runs on the GL thread.
		for (int x = 20; x < 1136; x += 37) {
			for (int y = 160; y < 540; y += 41) {
				Actor hit = GameManager.getStage().hit(x, y, true);
				if (hit != null && hit.isDescendantOf(back)) {
					return new Vector2(x, y);
				}
			}
		}
		throw new AssertionError("no free background");
	}

	private static void checkSceneUI(final Class<? extends org.welnetia.framework.ui.BaseGroup> c, final String backName,
			final String uiName) throws Exception {
		final Group scene = GdxHarness.onGL(new Callable<Group>() {
			public Group call() throws Exception {
				// newInstance needs a public no-argument constructor on the scene class.
				org.welnetia.framework.ui.BaseGroup scene = c.newInstance();
				GameManager.showWindow(scene);
				return scene;
			}
		});
		final Group ui = scene.findActor(uiName);
		// bars come in face up; a tap on the background hides and shows them, and they hide after 6 s
		CardTable.waitFor(shown(ui, true), 2);
		// creatures wander: each tap looks for a free place of the background again
		final Group back = scene.findActor(backName);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(freeBackground(back));
			}
		});
		CardTable.waitFor(shown(ui, false), 2);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(freeBackground(back));
			}
		});
		CardTable.waitFor(shown(ui, true), 2);
		assertTrue(GdxHarness.onGL(new Callable<Boolean>() {
			public Boolean call() {
				// The 6 s auto-hide is checked in simulated time within one GL call: the bars
				// still show after 5 s, then 1.5 s more passes before waiting for them to hide.
				CardTable.step(5f);
				boolean stillShown = ui.findActor("upGroup").isVisible();
				CardTable.step(1.5f);
				return stillShown;
			}
		}));
		CardTable.waitFor(shown(ui, false), 2);
		// the help opens over hidden bars and closes at a tap
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(freeBackground(back));
			}
		});
		CardTable.waitFor(shown(ui, true), 2);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(ui.findActor("help"));
			}
		});
		final SceneHelpUI help = (SceneHelpUI) CardTable.waitFor(window(SceneHelpUI.class), 2);
		// Opening the help hides the bars.
		CardTable.waitFor(shown(ui, false), 2);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				// A tap at a fixed stage point closes the help.
				CardTable.tap(new Vector2(300, 300));
			}
		});
		CardTable.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return help.getStage() == null;
			}
		}, 2);
		// face down: bars and camera view go, help windows close, taps on the background do nothing
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(freeBackground(back));
				// Both help windows and the camera view are put up first, so turning face down has
				// something to close and hide.
				GameManager.showWindow(new SceneHelpUI(), true);
				GameManager.showWindow(new MainHelpUI(), true);
				VelvaRo3DBox.getCameraView().setVisible(true);
			}
		});
		CardTable.waitFor(shown(ui, true), 2);
		System.setProperty("velvaro.phone.facedown", "true");
		CardTable.waitFor(shown(ui, false), 2);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				assertTrue(VelvaRo3DBox.isScreenDown());
				assertFalse(VelvaRo3DBox.getCameraView().isVisible());
				assertNull(GameManager.findWindow(SceneHelpUI.class));
				assertNull(GameManager.findWindow(MainHelpUI.class));
				// A background tap while face down must not bring the bars back, even after half a
				// second of steps.
				CardTable.tap(freeBackground(back));
				CardTable.step(0.5f);
				assertFalse(ui.findActor("upGroup").isVisible());
			}
		});
		// Face up again, the bars return; leaving the property set would keep the later steps face
		// down.
		System.setProperty("velvaro.phone.facedown", "false");
		CardTable.waitFor(shown(ui, true), 2);
		// language toggles, with a new button that toggles again
		final boolean chinese = User.getInstance().isChinese();
		for (int i = 0; i < 2; i++) {
			// Fetched in each round, since a tap removes the old language button and adds a new
			// one.
			final Actor old = ui.findActor("language");
			GdxHarness.onGL(new Runnable() {
				public void run() {
					CardTable.tap(old);
				}
			});
			// The first tap flips the language and the second flips it back to where the test
			// began.
			final boolean now = i == 0 ? !chinese : chinese;
			GdxHarness.onGL(new Runnable() {
				public void run() {
					assertEquals(now, User.getInstance().isChinese());
					assertEquals(now, I18N.isChinese());
					assertNull(old.getParent());
					assertNotNull(ui.findActor("language"));
				}
			});
		}
		// back: main menu, camera view stopped and hidden
		GdxHarness.onGL(new Runnable() {
			public void run() {
				CardTable.tap(ui.findActor("back"));
			}
		});
		CardTable.waitFor(window(MainScene.class), 2);
		GdxHarness.onGL(new Runnable() {
			public void run() {
				// The scene has left the stage, and the camera view is hidden on the main menu.
				assertNull(scene.getStage());
				assertFalse(VelvaRo3DBox.getCameraView().isVisible());
			}
		});
	}
}
