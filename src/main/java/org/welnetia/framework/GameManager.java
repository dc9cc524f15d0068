/*
 * Static entry point of the framework. Most window operations are passed to UIManager, with
 * default values filled in for transition, interpolation and callback. The class keeps the shared
 * stage size in step with UIManager. render draws the UI, optionally overlays FPS and memory
 * figures, and then sleeps to hold the target frame rate. Two capture methods render into one
 * lazily created FrameBuffer. dispose tears down the UI, audio, fonts and resources, and frees the
 * framebuffer.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;

import java.text.DecimalFormat;

import org.welnetia.framework.ui.AbstractGroup;
import org.welnetia.framework.ui.BaseStage;

/**
 * 游戏管理类
 */
public class GameManager {

	/**
	 * Copied from UIManager when the class is initialised. After that, change the size only
	 * through setStageSize so both classes agree.
	 */
	public static float StageWidth = UIManager.StageWidth;
	public static float StageHeight = UIManager.StageHeight;
	private static BitmapFont fpsFont;
	private static boolean showFps = false;
	private static boolean debug = false;
	private static int fps = 60;
	private static long lastTime;

	/**
	 * Shared by both capture methods. Whichever runs first fixes its size: the stage size for
	 * getFrameBufferTexture, the window size for getScreenFrameBufferTexture.
	 */
	private static FrameBuffer frameBuffer;
	static{
		// Starting point of the frame limiter's first measurement.
		lastTime = System.currentTimeMillis();
	}

	private GameManager() {
	}

	public static void init() {
		UIManager.init();
	}

	public static void setDebugAll(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 设置舞台大小
	 * @param stageWidth stageWidth
	 * @param stageHeight stageHeight
	 */
	public static void setStageSize(float stageWidth, float stageHeight) {
		// UIManager is updated as well as this class, because getScreenRectangle and the
		// framebuffer code read these fields.
		UIManager.StageWidth = stageWidth;
		UIManager.StageHeight = stageHeight;

		StageWidth = stageWidth;
		StageHeight = stageHeight;
	}


	public static AbstractGroup createWindow(Class<?> c) {
		return UIManager.createWindow(c);
	}

	public static <T> T findWindow(Class<T> c) {
		return UIManager.findWindow(c);
	}

	public static void setTransitionTime(float time) {
		UIManager.setTransitionTime(time);
	}

	public static void showTopWindow(AbstractGroup top) {
		UIManager.showTopWindow(top);
	}

	public static void closeTopWindow(){
		UIManager.removeTopWindow();
	}

	public static void showWindow(Class<? extends AbstractGroup> c, boolean isMulti) {
		UIManager.showWindow(c, isMulti);
	}

	public static void showWindow(Class<? extends AbstractGroup> c) {
		UIManager.showWindow(c, false);
	}

	/**
	 * The nulls leave transition, interpolation and callback to UIManager's defaults.
	 */
	public static void showWindow(AbstractGroup window) {
		UIManager.showWindow(window, false, null, null, null);
	}

	public static void showWindow(AbstractGroup window, boolean isMulti) {
		UIManager.showWindow(window, isMulti, UIManager.Transition.None, null, null);
	}

	public static void showWindow(AbstractGroup window, boolean isMulti, Runnable callback) {
		UIManager.showWindow(window, isMulti, UIManager.Transition.None, null, callback);
	}

	public static void showWindow(AbstractGroup window, boolean isMulti, UIManager.Transition transition) {
		UIManager.showWindow(window, isMulti, transition, null);
	}

	public static void showWindow(AbstractGroup window, boolean isMulti, UIManager.Transition transition, Runnable callback) {
		UIManager.showWindow(window, isMulti, transition, null, callback);
	}

	public static void showWindow(AbstractGroup window, boolean isMulti, UIManager.Transition type, Interpolation interpolation,
			Runnable runnable) {
		UIManager.showWindow(window, isMulti, type, interpolation, runnable);
	}

	public static void removeWindow(Class<?> c) {
		UIManager.removeWindow(c);
	}

	public static void removeWindow(AbstractGroup window) {
		UIManager.removeWindow(window, null, null, null);
	}

	public static void removeWindow(AbstractGroup window, Runnable callback) {
		UIManager.removeWindow(window, null, null, callback);
	}

	public static void removeWindow(AbstractGroup window, UIManager.Transition type) {
		UIManager.removeWindow(window, type, null, null);
	}

	public static void removeWindow(AbstractGroup window, UIManager.Transition type, Interpolation interpolation) {
		UIManager.removeWindow(window, type, interpolation, null);
	}

	public static void removeWindow(AbstractGroup window, UIManager.Transition type, Interpolation interpolation, Runnable runnable) {
		UIManager.removeWindow(window, type, interpolation, runnable);
	}

	/**
	 * Draws only the stage into the offscreen buffer. The returned texture belongs to frameBuffer
	 * and is overwritten by the next capture.
	 */
	public static Texture getFrameBufferTexture(){
		if(frameBuffer == null){
			frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)GameManager.StageWidth, (int)GameManager.StageHeight, false);
		}
		frameBuffer.begin();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        getStage().draw();
        // Passing the letterbox rectangle restores the on-screen viewport after offscreen drawing.
        // Without it, later frames would use the framebuffer's viewport.
        frameBuffer.end((int)UIManager.rectangle.x,(int)UIManager.rectangle.y,(int)UIManager.rectangle.width,(int)UIManager.rectangle.height);
        return frameBuffer.getColorBufferTexture();
	}

	public static BaseStage getStage() {
		return UIManager.getStage();
	}


	/**
	 * Renders the full UIManager frame rather than just the stage. It reuses frameBuffer even if
	 * that buffer was created at stage size.
	 */
	public static Texture getScreenFrameBufferTexture(){
		if(frameBuffer == null){
			frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		}
		frameBuffer.begin();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        UIManager.render();
        frameBuffer.end((int)UIManager.rectangle.x,(int)UIManager.rectangle.y,(int)UIManager.rectangle.width,(int)UIManager.rectangle.height);
        return frameBuffer.getColorBufferTexture();
	}

	/**
	 * Call once per frame. The sleep at the end makes this call also act as the frame-rate
	 * limiter.
	 */
	public static void render() {
		UIManager.render();
		if (showFps) {
			if (fpsFont == null) {
				fpsFont = new BitmapFont();
			}
			// Shows fps, native heap and Java heap in megabytes (bytes / 1024 / 1024), and the
			// SpriteBatch render calls.
			String str = "F:" + Gdx.graphics.getFramesPerSecond() + " N:"
					+ DecimalFormat.getInstance().format(Gdx.app.getNativeHeap() / 1024f / 1024f) + "M J:"
					+ DecimalFormat.getInstance().format(Gdx.app.getJavaHeap() / 1024f / 1024f) + "M R:"
					+ ((SpriteBatch) getStage().getBatch()).renderCalls;
			getStage().getBatch().begin();
			fpsFont.draw(getStage().getBatch(), str, 140, 15);
			getStage().getBatch().end();
		}


        // Sleeps for whatever is left of the 1/fps frame period. At fps 60 the period is about
        // 0.0167 s, so a frame that took 10 ms sleeps about 6 ms.
        try {
            float time = System.currentTimeMillis() - lastTime;
            float gapTime = (1f / fps) - (time / 1000f);
            // The sleep is skipped when the frame is already late, or when the gap is 0.1 s or
            // more. At fps 0 the gap is infinite, so limiting is effectively off.
            if (gapTime > 0 && gapTime < 0.1f) {
                Thread.sleep((long) (gapTime * 1000));
            }
            // Taken after the sleep, so the next frame's measured time covers only work done since
            // this point.
            lastTime = System.currentTimeMillis();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

	}

	public static void resize(int width, int height) {
		UIManager.resize(width, height);
	}

	public static void setShowFps(boolean showFps) {
		GameManager.showFps = showFps;
	}

	public static boolean isShowFps() {
		return showFps;
	}

	/**
	 * 设置fps
	 * @param fps fps
	 */
	public static void setFps(int fps) {
		// 1/fps is computed in float, so a value of 0 does not throw; it simply disables the
		// sleep.
		GameManager.fps = fps;
	}


	public static int getFps() {
	    return fps;
	}

	/**
	 * Shuts down UIManager, AudioEngine, FontManager and ResourceManager. Afterwards the font and
	 * the framebuffer are freed.
	 */
	public static void dispose() {
		UIManager.dispose();
		AudioEngine.clear();
		FontManager.disposeFont();
		ResourceManager.dispose();
		if (fpsFont != null) {
			fpsFont.dispose();
		}
		if(frameBuffer != null){
			frameBuffer.dispose();
			// Nulling the field lets a later capture create a fresh buffer instead of reusing a
			// disposed one.
			frameBuffer = null;
		}

	}

}
