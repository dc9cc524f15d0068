/*
 * Stand-in for the native card recogniser behind ImageProcessor (not in the repository), shared by
 * the Android shadow of ImageProcessor and the desktop camera stand-in. Frames are RGBA bytes.
 * A card is a picture with a white border round a coloured interior; each card id 10-45 has its
 * reference colour, the mean colour of the central area of <id>.png in the card folder.
 */
package com.zalvefen.magicbox.recognizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CardRecognizer {
	public static final int TRIGGER = 341108;
	/** mean absolute difference per colour channel above which the view has changed */
	private static final int CHANGE = 10;
	/** largest distance in RGB between a frame's centre and a card's reference colour */
	private static final int NEAR = 60;
	private static final int WHITE = 200;

	private final Map<Integer, int[]> cards = new LinkedHashMap<Integer, int[]>();
	private byte[] last;

	public CardRecognizer(File cardFolder) {
		for (int id = 10; id <= 45; id++) {
			File f = new File(cardFolder, id + ".png");
			if (!f.isFile()) continue;
			try {
				BufferedImage img = ImageIO.read(f);
				int w = img.getWidth(), h = img.getHeight();
				int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
				byte[] rgba = new byte[w * h * 4];
				for (int i = 0; i < argb.length; i++) {
					rgba[i * 4] = (byte) (argb[i] >> 16);
					rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
					rgba[i * 4 + 2] = (byte) argb[i];
					rgba[i * 4 + 3] = (byte) (argb[i] >> 24);
				}
				cards.put(id, centreColour(rgba, w, h));
			} catch (IOException e) {
				// an unreadable card is left out
			}
		}
	}

	/** TRIGGER when the frame differs markedly from the previous one, else -1. */
	public int analyse(byte[] rgba, int width, int height) {
		byte[] prev = last;
		last = rgba.clone();
		if (prev == null || prev.length != rgba.length) return -1;
		long sum = 0;
		for (int i = 0; i < rgba.length; i++) {
			if ((i & 3) != 3) sum += Math.abs((rgba[i] & 0xff) - (prev[i] & 0xff));
		}
		return sum > (long) CHANGE * width * height * 3 ? TRIGGER : -1;
	}

	/**
	 * The id of the card nearest the frame's centre colour, or -1 when none is near enough or no
	 * card is in view: the centre must lie between two sides of a white border, left and right
	 * or above and below.
	 */
	public int recognise(byte[] rgba, int width, int height) {
		int[] b = border(rgba, width, height);
		if (!(b[0] >= 0 && b[1] < width) && !(b[2] >= 0 && b[3] < height)) return -1;
		int[] c = centreColour(rgba, width, height);
		int best = -1;
		long bestDist = (long) NEAR * NEAR;
		for (Map.Entry<Integer, int[]> e : cards.entrySet()) {
			int[] r = e.getValue();
			long d = 0;
			for (int k = 0; k < 3; k++) d += (long) (c[k] - r[k]) * (c[k] - r[k]);
			if (d <= bestDist) {
				bestDist = d;
				best = e.getKey();
			}
		}
		return best;
	}

	/** The card's interior inside its white border, found from the centre outward; null when no card. */
	public byte[] cutWhiteEdge(byte[] rgba, int width, int height, int[] outSize) {
		int[] b = border(rgba, width, height);
		int left = b[0], right = b[1], top = b[2], bottom = b[3];
		int w = right - left - 1, h = bottom - top - 1;
		if (left < 0 || top < 0 || right >= width || bottom >= height || w <= 0 || h <= 0) return null;
		byte[] out = new byte[w * h * 4];
		for (int y = 0; y < h; y++) {
			System.arraycopy(rgba, ((top + 1 + y) * width + left + 1) * 4, out, y * w * 4, w * 4);
		}
		outSize[0] = w;
		outSize[1] = h;
		return out;
	}

	/** The first white pixel left, right, above and below the centre; -1 or the size where there is none. */
	private static int[] border(byte[] rgba, int width, int height) {
		int cx = width / 2, cy = height / 2;
		int left = cx, right = cx, top = cy, bottom = cy;
		while (left >= 0 && !white(rgba, width, left, cy)) left--;
		while (right < width && !white(rgba, width, right, cy)) right++;
		while (top >= 0 && !white(rgba, width, cx, top)) top--;
		while (bottom < height && !white(rgba, width, cx, bottom)) bottom++;
		return new int[] { left, right, top, bottom };
	}

	private static boolean white(byte[] rgba, int width, int x, int y) {
		int i = (y * width + x) * 4;
		return (rgba[i] & 0xff) >= WHITE && (rgba[i + 1] & 0xff) >= WHITE && (rgba[i + 2] & 0xff) >= WHITE;
	}

	/** mean RGB of the middle fifth of the picture in each direction */
	private static int[] centreColour(byte[] rgba, int width, int height) {
		long[] sum = new long[3];
		int n = 0;
		for (int y = height * 2 / 5; y < height * 3 / 5; y++) {
			for (int x = width * 2 / 5; x < width * 3 / 5; x++, n++) {
				int i = (y * width + x) * 4;
				for (int k = 0; k < 3; k++) sum[k] += rgba[i + k] & 0xff;
			}
		}
		n = Math.max(n, 1);
		return new int[] { (int) (sum[0] / n), (int) (sum[1] / n), (int) (sum[2] / n) };
	}
}
