/*
 * Plugs GameManager into the GdxHarness lifecycle and holds static helpers that the tests share.
 * These cover a lazily created temp directory, generators for PNG and atlas files, stage capture
 * and sampling, synthetic taps, fixed-step acting and reflective field reads. shot and at work as
 * a pair: shot returns an upright image, and at maps stage coordinates to screen coordinates,
 * which index that image's rows directly.
 */
package org.welnetia.framework;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The framework's own loop: GameManager drives the UI; tests share these few helpers. */
public class FrameworkApp extends ApplicationAdapter {
	/**
	 * Created on the first call to dir and reused for the rest of the JVM, so files written by all
	 * the tests share one folder.
	 */
	public static File dir;

	public static void start() {
		GdxHarness.start(new FrameworkApp());
	}

	public void create() {
		GameManager.init();
	}

	public void resize(int width, int height) {
		GameManager.resize(width, height);
	}

	public void render() {
		GameManager.render();
	}

	/** Absolute path of a new w x h PNG in colour c1 with the rectangle (x, y, cw, ch) in c2. */
	public static String png(String name, int w, int h, Color c1, Color c2, int x, int y, int cw, int ch) {
		Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		p.setColor(c1);
		// Pixmap coordinates start at the top-left, so a rectangle at y 0 covers the image's top
		// rows.
		p.fill();
		p.setColor(c2);
		p.fillRectangle(x, y, cw, ch);
		FileHandle f = new FileHandle(new File(dir(), name));
		PixmapIO.writePNG(f, p);
		p.dispose();
		return f.path();
	}

	/** A 64 x 32 atlas with the regions "red" and "green" (32 x 32 each). */
	public static String atlas() {
		File f = new File(dir(), "ui.atlas");
		// The files are written only once per directory; later calls return the same path without
		// rewriting anything.
		if (!f.exists()) {
			png("ui.png", 64, 32, Color.RED, Color.GREEN, 32, 0, 32, 32);
			// This is the libGDX atlas text format: the page file and its size, then each region
			// name followed by its bounds as x, y, width, height.
			new FileHandle(f).writeString("ui.png\nsize:64,32\nred\nbounds:0,0,32,32\ngreen\nbounds:32,0,32,32\n", false);
		}
		return f.getPath();
	}

	public static File dir() {
		try {
			if (dir == null) {
				dir = Files.createTempDirectory("fw").toFile();
			}
			return dir;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Draws the stage alone into the back buffer and returns it upright. */
	public static Pixmap shot() {
		// Clearing to opaque black first means any pixel that no actor covers reads as
		// Color.BLACK.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		GameManager.getStage().draw();
		return ScreenShootUtils.getFrameBufferPixmap();
	}

	/** Colour at stage point (x, y) in an upright capture. */
	public static Color at(Pixmap p, float x, float y) {
		// Screen coordinates run downward from the top, which matches the rows of the upright
		// capture.
		Vector2 v = GameManager.getStage().stageToScreenCoordinates(new Vector2(x, y));
		return new Color(p.getPixel((int) v.x, (int) v.y));
	}

	/** Touches down and up at stage point (x, y). */
	public static void tap(float x, float y) {
		Stage stage = GameManager.getStage();
		Vector2 v = stage.stageToScreenCoordinates(new Vector2(x, y));
		// Pointer 0 and button 0; a down followed by an up at the same point makes a click.
		stage.touchDown((int) v.x, (int) v.y, 0, 0);
		stage.touchUp((int) v.x, (int) v.y, 0, 0);
	}

	/** Taps the middle of an actor. */
	public static void tap(Actor a) {
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		tap(v.x, v.y);
	}

	public static void act(float seconds) {
		// Advances in 0.05 s steps. The 0.001 slack keeps float drift from adding a step, so
		// act(0.15f) runs 3 steps, not 4.
		for (float t = 0; t < seconds - 0.001f; t += 0.05f) {
			GameManager.getStage().act(0.05f);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, so the field must be
			// declared there and not in a superclass.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
