/*
 * Helpers for the scene tests. The back camera is fed by writing back.png into the phone's
 * directory, and waitFor polls a condition on the GL thread in real time. The other helpers must
 * run on the GL thread: they show scenes, call the camera view's recognition callback directly,
 * step the stage in fixed ticks and inject taps. Together they let a test bypass the camera and
 * the clock when it needs exact timing.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.velvaro.box.ui.MainHelpUI;
import com.zalvefen.magicbox.group.InterfaceClass;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.ui.AbstractGroup;

/** Cards held on a dark table in front of the back camera of the desktop phone, and the stage stepped. */
public final class CardTable {
	/** Starts the game with an empty view in the back camera and closes the first start's guide. */
	public static void start() throws Exception {
		// An empty table goes into view before the menu is awaited, so the camera sees no card
		// while the game starts.
		com.velvaro.box.Phone.start();
		showCard(0);
		com.velvaro.box.Phone.tap(waitFor(new Callable<Actor>() {
			public Actor call() {
				// Gives the guide only once the main scene is up, so the tap is not sent while the
				// loading screen still shows.
				return GameManager.findWindow(MainScene.class) != null ? GameManager.findWindow(MainHelpUI.class) : null;
			}
		}, 20));
	}

	/** Puts card id (0 = none) on a dark table in the back camera's view. */
	public static void showCard(int id) throws Exception {
		BufferedImage frame = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = frame.createGraphics();
		g.setColor(new Color(40, 40, 40));
		g.fillRect(0, 0, 640, 480);
		if (id != 0) {
			// The card is scaled to 300x300 and centred: (640 - 300) / 2 = 170 and (480 - 300) / 2
			// = 90. The file is read relative to the working directory.
			g.drawImage(ImageIO.read(new File("card/" + id + ".png")), 170, 90, 300, 300, null);
		}
		g.dispose();
		show(frame);
	}

	/** Puts the picture in the back camera's view, written whole before the camera looks. */
	public static void show(BufferedImage frame) throws Exception {
		File tmp = new File(com.velvaro.box.Phone.dir, "next.png");
		ImageIO.write(frame, "png", tmp);
		// Writing next.png first and renaming it means back.png is always a complete picture.
		// Where an atomic move is not supported, Files.move throws instead of copying.
		Files.move(tmp.toPath(), new File(com.velvaro.box.Phone.dir, "back.png").toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
	}

	/** Polls the call on the GL thread until it gives true or non-null; fails after the time. */
	public static <T> T waitFor(Callable<T> call, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (true) {
			T t = GdxHarness.onGL(call);
			// Boolean.FALSE counts as not met, so the same helper waits either for a flag or for
			// an object to appear. The call runs at least once, even with zero seconds.
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + seconds + " s");
			}
			GdxHarness.sleep(0.1f);
		}
	}

	/** Card id's picture, as the camera's recogniser would hand it over (GL thread). */
	public static Pixmap card(int id) {
		return new Pixmap(Gdx.files.internal("card/" + id + ".png"));
	}

	/** The callback the current scene gave the camera view (GL thread). */
	public static InterfaceClass.RecognizeCallback recognizer() throws Exception {
		// getDeclaredField only sees fields declared on the camera view's exact runtime class, not
		// inherited ones.
		Field f = VelvaRo3DBox.getCameraView().getClass().getDeclaredField("recognizeCallback");
		f.setAccessible(true);
		return (InterfaceClass.RecognizeCallback) f.get(VelvaRo3DBox.getCameraView());
	}

	/** The scene on screen and its actor layer; with empty, its first actors are taken away (GL thread). */
	public static Group show(AbstractGroup scene, String layerName, boolean empty) {
		GameManager.showWindow(scene);
		Group layer = scene.findActor(layerName);
		// peek() is the last child, so the layer is emptied from its end until nothing is left.
		while (empty && layer.getChildren().size > 0) {
			layer.getChildren().peek().remove();
		}
		return layer;
	}

	/** Card id recognised with the picture of card picture: the first thing it added to the layer (GL thread). */
	public static Actor added(Group layer, int id, int picture) throws Exception {
		// The children are copied before recognition, so only actors the callback added while it
		// ran count; null means it added none at once.
		List<Actor> before = Arrays.asList(layer.getChildren().toArray());
		recognizer().onRecoginze(id, card(picture));
		for (Actor a : layer.getChildren()) {
			if (!before.contains(a)) {
				return a;
			}
		}
		return null;
	}

	/** The creature past its entry, at a place, facing left. */
	public static <T extends BoxBaseActor> T ready(T actor, float x, float y) {
		actor.resetToScheduleAction();
		actor.resetToOriginalScaleX();
		actor.setPosition(x, y, Align.center);
		return actor;
	}

	/** Acts the stage for the given time in 1/30 s steps (GL thread). */
	public static void step(float seconds) {
		Stage stage = GameManager.getStage();
		// Float steps accumulate, so for example 1.5 s gives about 45 acts, one more or less from
		// rounding.
		for (float t = 0; t < seconds; t += 1 / 30f) {
			stage.act(1 / 30f);
		}
	}

	/** Acts the stage until the condition holds; fails after the time (GL thread). */
	public static float stepUntil(Callable<Boolean> condition, float seconds) throws Exception {
		Stage stage = GameManager.getStage();
		for (float t = 0; t < seconds; t += 1 / 30f) {
			// The condition is checked before each tick. One that already holds returns 0, and the
			// result is the simulated time taken.
			if (condition.call()) {
				return t;
			}
			stage.act(1 / 30f);
		}
		throw new AssertionError("condition not met in " + seconds + " s");
	}

	/** A finger tap at the actor's centre (GL thread). */
	public static void tap(Actor actor) {
		tap(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/** A finger tap at a stage point (GL thread). */
	public static void tap(Vector2 stagePoint) {
		Stage stage = GameManager.getStage();
		// The point is copied because stageToScreenCoordinates overwrites the vector it is given.
		// The touch calls take screen coordinates with pointer 0 and button 0.
		Vector2 p = stage.stageToScreenCoordinates(new Vector2(stagePoint));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}
}
