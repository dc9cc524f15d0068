/*
 * Platform camera service registered by MainActivity. It covers opening, closing and switching
 * cameras, the flash, raw frame reads, and analysis and recognition calls that return ints.
 * onPause, onResume and dispose are driven by the activity lifecycle.
 */
package com.zalvefen.magicbox.platform;

/**
 * 摄像头与卡片识别。帧数据为预览大小的 RGBA（或 RGB）字节。
 */
public interface CameraInterface {
	/** 1 前置，2 后置 */
	public boolean openCamera(int whichCamera);

	public void closeCamera();

	public int getOpenedCamera();

	public boolean isFrontCamera();

	public boolean toggleCamera(boolean front);

	public void setFlashLightState(boolean isOpen);

	public boolean isFlashLightOn();

	/**
	 * Frame arrays are sized by the preview; for example 640x480 RGBA is 640*480*4 = 1,228,800
	 * bytes.
	 */
	public byte[] readProcessFrameData();

	public byte[] readFrameData();

	public byte[] readCutWhiteEdgeData(boolean isBackSide);

	public int getPreviewWidth();

	public int getPreviewHeight();

	/** false: 341108 画面变化，-1 无变化；true: 卡片 id 或 -1 */
	public int analyseImage(boolean shouldSaveBG, boolean needBreak);

	public int recognizeGesture();

	public int recognizeGestureByColor();

	public int recognizeFeatureByMark(boolean isBackSide);

	public void dispose();

	public void onPause();

	public void onResume();
}
