/*
 * Declares static entry points implemented in native code. Each takes image data as a long native
 * address and returns an int.
 */
package com.zalvefen.magicbox.android.platform;

public class ImageProcessor {
	public static native int analyseImage(long matAddr, long dstAddr, boolean shouldSaveBG, boolean needBreak);

	public static native int killTheWhitePixel(long matAddr, long bordered, boolean isBackSide);

	public static native int recognizeFeatureByMark(long matAddr, boolean isPrivate);

	public static native int recognizeGesture(long matAddr, long typeAddr);

	public static native int recognizeGestureByColor(long matAddr);
}
