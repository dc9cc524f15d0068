/*
 * Encodes a raw pixel buffer as PNG bytes through a temporary Pixmap.
 */
package com.zalvefen.magicbox.utils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PngEncoder {

	/**
	 * 把原始像素（RGBA 或 RGB，每像素字节数 = raw.length / (width * height)，行自上而下）编码为 PNG。
	 */
	public static byte[] toPNG(byte[] raw, int width, int height) {
		// Example at 480x360: 691,200 bytes / 172,800 = 4 gives RGBA8888, and 518,400 bytes gives
		// 3 and RGB888.
		int channels = raw.length / (width * height);
		Pixmap pixmap = new Pixmap(width, height, channels == 3 ? Pixmap.Format.RGB888 : Pixmap.Format.RGBA8888);
		// Copies exactly width*height*channels bytes into the pixmap's buffer.
		BufferUtils.copy(raw, 0, pixmap.getPixels(), width * height * channels);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PixmapIO.PNG png = new PixmapIO.PNG();
		// The libGDX PNG writer flips rows by default. Turning that off keeps the rows in the
		// order given, top to bottom.
		png.setFlipY(false);
		try {
			png.write(out, pixmap);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Both native resources are freed even when writing fails; the IOException is rethrown
			// unchecked.
			png.dispose();
			pixmap.dispose();
		}
		return out.toByteArray();
	}
}
