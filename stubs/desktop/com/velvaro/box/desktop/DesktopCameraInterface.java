/*
 * Stand-in for the phone's cameras and the native recogniser (AndroidCameraInterface with
 * OpenCV's camera bridge and ImageProcessor). Each frame is the picture in the folder named by
 * -Dvelvaro.camera.dir (default ~/.velvaro/camera): back.png for the back camera, front.png for
 * the front one, read again when the file changes, centre-cropped to 4:3 and scaled to 480x360
 * RGBA; without a file the lens sees black. Frames go to CardRecognizer (card pictures from the
 * card folder).
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Gdx;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.recognizer.CardRecognizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DesktopCameraInterface implements CameraInterface {
	private static final int WIDTH = 480, HEIGHT = 360;

	private final CardRecognizer recognizer;
	private int currentCamera = 0;
	private boolean flashLight;
	private File file;
	private long fileStamp = -1;
	private byte[] frame;
	private byte[] processFrame;
	private int previewWidth, previewHeight;

	public DesktopCameraInterface(File cardFolder) {
		recognizer = new CardRecognizer(cardFolder);
	}

	public boolean openCamera(int whichCamera) {
		if (whichCamera != 1 && whichCamera != 2) {
			return false;
		}
		if (currentCamera != whichCamera) {
			currentCamera = whichCamera;
			String dir = System.getProperty("velvaro.camera.dir",
					System.getProperty("user.home") + File.separator + ".velvaro" + File.separator + "camera");
			file = new File(dir, whichCamera == 1 ? "front.png" : "back.png");
			fileStamp = -1;
			frame = null;
		}
		return true;
	}

	public void closeCamera() {
		currentCamera = 0;
		flashLight = false;
	}

	public int getOpenedCamera() {
		return currentCamera;
	}

	public boolean isFrontCamera() {
		return currentCamera == 1;
	}

	public boolean toggleCamera(boolean front) {
		return openCamera(front ? 1 : 2);
	}

	public void setFlashLightState(boolean isOpen) {
		flashLight = isOpen && currentCamera != 0;
	}

	public boolean isFlashLightOn() {
		return flashLight;
	}

	/** The current frame of the opened camera, or null when none is open. */
	private byte[] grab() {
		if (currentCamera == 0) {
			return null;
		}
		long stamp = file.isFile() ? file.lastModified() ^ file.length() : 0;
		if (frame == null || stamp != fileStamp) {
			fileStamp = stamp;
			frame = stamp == 0 ? dark() : read(file);
		}
		return frame;
	}

	private static byte[] dark() {
		byte[] rgba = new byte[WIDTH * HEIGHT * 4];
		for (int i = 3; i < rgba.length; i += 4) {
			rgba[i] = (byte) 255;
		}
		return rgba;
	}

	/** Centre-cropped to 4:3, scaled (nearest pixel) to 480x360 RGBA. */
	private static byte[] read(File file) {
		BufferedImage img;
		try {
			img = ImageIO.read(file);
		} catch (IOException e) {
			img = null;
		}
		if (img == null) {
			Gdx.app.error("camera", "unreadable " + file);
			return dark();
		}
		int w = img.getWidth(), h = img.getHeight();
		int cropW = Math.min(w, h * 4 / 3), cropH = Math.min(h, w * 3 / 4);
		int x0 = (w - cropW) / 2, y0 = (h - cropH) / 2;
		byte[] rgba = new byte[WIDTH * HEIGHT * 4];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				int argb = img.getRGB(x0 + x * cropW / WIDTH, y0 + y * cropH / HEIGHT);
				int i = (y * WIDTH + x) * 4;
				rgba[i] = (byte) (argb >> 16);
				rgba[i + 1] = (byte) (argb >> 8);
				rgba[i + 2] = (byte) argb;
				rgba[i + 3] = (byte) (argb >>> 24);
			}
		}
		return rgba;
	}

	public byte[] readProcessFrameData() {
		if (processFrame != null) {
			previewWidth = WIDTH;
			previewHeight = HEIGHT;
		}
		return processFrame;
	}

	public byte[] readFrameData() {
		byte[] data = grab();
		if (data != null) {
			previewWidth = WIDTH;
			previewHeight = HEIGHT;
		}
		return data;
	}

	/**
	 * The card cut from the last analysed frame (the whole frame when no white border is found);
	 * the preview size becomes the card's size.
	 */
	public byte[] readCutWhiteEdgeData(boolean isBackSide) {
		if (processFrame == null) {
			return null;
		}
		int[] size = new int[2];
		byte[] card = recognizer.cutWhiteEdge(processFrame, WIDTH, HEIGHT, size);
		if (card == null) {
			return readProcessFrameData();
		}
		previewWidth = size[0];
		previewHeight = size[1];
		return card;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	/** false: 341108 when the view changed markedly since the last frame, else -1; true: card id or -1. */
	public int analyseImage(boolean shouldSaveBG, boolean needBreak) {
		byte[] data = grab();
		if (data == null) {
			return -1;
		}
		if (shouldSaveBG) {
			processFrame = data;
			return recognizer.recognise(data, WIDTH, HEIGHT);
		}
		return recognizer.analyse(data, WIDTH, HEIGHT);
	}

	/** The recogniser knows no gestures or marks. */
	public int recognizeGesture() {
		return -1;
	}

	public int recognizeGestureByColor() {
		return -1;
	}

	public int recognizeFeatureByMark(boolean isBackSide) {
		return -1;
	}

	public void dispose() {
		closeCamera();
		frame = null;
		processFrame = null;
	}

	public void onPause() {
		Gdx.app.log("camera", "paused");
	}

	public void onResume() {
		Gdx.app.log("camera", "resumed");
	}
}
