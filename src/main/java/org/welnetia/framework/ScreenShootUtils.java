/*
 * Captures the whole back buffer into a new Pixmap by reading the framebuffer bytes and copying
 * them into the Pixmap's pixel buffer.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

public class ScreenShootUtils {

	/**
	 * 整个后台缓冲的新 Pixmap（RGBA8888），已上下翻转为正向；用完由调用者释放。
	 */
	public static Pixmap getFrameBufferPixmap() {
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// RGBA8888 is four bytes per pixel, so the read array fills the buffer exactly: w × h × 4
		// bytes.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		return pixmap;
	}
}
