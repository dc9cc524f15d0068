/*
 * Boots the game in the desktop harness and lets a test drive it. The game's preference, storage
 * and camera folders all point into a new temporary directory. Queries and conditions run on the
 * GL thread through GdxHarness.onGL, and touches go straight into the stage as a finger would make
 * them. start must run first, because it sets dir and game, and showCard writes into dir.
 */
package com.velvaro.box;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.velvaro.box.desktop.DesktopLauncher;
import com.velvaro.box.desktop.DesktopPhone;
import com.velvaro.box.main.VelvaRo3DBox;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;

/** Starts the game as DesktopLauncher does, and works it with a finger: taps and drags on the GL thread. */
public final class Phone {
	/**
	 * Temporary root made by start; it is null until start has run.
	 */
	public static File dir;
	public static VelvaRo3DBox game;

	/** Preferences, storage and camera pictures go to a fresh folder. */
	public static void start() throws Exception {
		dir = Files.createTempDirectory("velvaro").toFile();
		// These properties are set before registerServices and the game constructor run, so
		// everything built after them already has the temporary folders.
		System.setProperty("velvaro.prefs.dir", new File(dir, "prefs").getPath());
		System.setProperty("velvaro.writable.dir", new File(dir, "sd").getPath());
		System.setProperty("velvaro.camera.dir", dir.getPath());
		DesktopLauncher.registerServices();
		game = new VelvaRo3DBox();
		GdxHarness.start(new DesktopPhone(game), DesktopLauncher.config());
	}

	public static <T> T window(final Class<T> c) {
		return GdxHarness.onGL(new Callable<T>() {
			public T call() {
				return GameManager.findWindow(c);
			}
		});
	}

	/** True once the condition holds on the GL thread, false after the given seconds. */
	public static boolean waitFor(float seconds, Callable<Boolean> condition) {
		// The deadline is in milliseconds, so 1.5 seconds gives 1500. The condition is retried
		// every 0.05 s until then. With zero or negative seconds the loop never runs and false
		// comes back without one check.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			if (GdxHarness.onGL(condition)) {
				return true;
			}
			GdxHarness.sleep(0.05f);
		}
		return false;
	}

	public static void tap(Actor actor) {
		// A tap is a drag of zero: touch down, four moves on the same spot, then up at the centre.
		drag(actor, 0);
	}

	/** Touches the actor's centre, moves the finger up by dy stage units and lifts it. */
	public static void drag(final Actor actor, final float dy) {
		GdxHarness.onGL(new Runnable() {
			public void run() {
				Stage stage = GameManager.getStage();
				Vector2 p = new Vector2();
				// Five points start at the centre. With dy 100 the finger passes through offsets
				// 0, 25, 50, 75 and 100; the first point is the touch down and the rest are drags.
				for (int i = 0; i <= 4; i++) {
					// p is set again on each pass because both coordinate conversions below
					// overwrite it in place.
					p.set(actor.getWidth() / 2, actor.getHeight() / 2 + dy * i / 4);
					stage.stageToScreenCoordinates(actor.localToStageCoordinates(p));
					if (i == 0) {
						stage.touchDown((int) p.x, (int) p.y, 0, 0);
					} else {
						stage.touchDragged((int) p.x, (int) p.y, 0);
					}
				}
				// Lifts the finger where the last drag ended.
				stage.touchUp((int) p.x, (int) p.y, 0, 0);
			}
		});
		// Gives the game a fifth of a second to react before the test goes on.
		GdxHarness.sleep(0.2f);
	}

	/** Holds a card picture (card/ID.png) in front of the back camera. */
	public static void showCard(int id) throws Exception {
		File tmp = new File(dir, "next.png");
		// The picture is copied under a temporary name and then moved atomically onto back.png.
		// back.png is therefore replaced in one step and never written in place.
		Files.copy(new File("card/" + id + ".png").toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.move(tmp.toPath(), new File(dir, "back.png").toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
	}
}
