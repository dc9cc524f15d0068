/*
 * Stand-in for OpenCV's customised Android JavaCameraView (org.opencv.android, not served): the
 * camera device. What the camera sees is an image file in the folder named by the system property
 * velvaro.camera.dir: back.png for the back camera (index 0), front.png for the front camera
 * (index 1), read again whenever the file changes. Pictures larger than the preview size are
 * scaled down to fit it. On a phone OpenCV's native library ships with the app; here openpnp's
 * natives are loaded with this class.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class JavaCameraView extends CameraBridgeViewBase {

	static {
		nu.pattern.OpenCV.loadLocally();
	}

	private Thread mThread;
	private volatile boolean mStopThread;
	private volatile boolean mFlashOn;
	private int mDisplayOrientation;

	public JavaCameraView(Context context, int cameraId) {
		super(context, cameraId);
	}

	public void setPreviewSize(int width, int height) {
		mMaxWidth = width;
		mMaxHeight = height;
	}

	/** Display rotation of the preview (no effect on the frames, as on a phone). */
	public void setCameraDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		// sensors: back camera mounted at 90 degrees, front camera at 270 and mirrored
		mDisplayOrientation = cameraId == 1 ? (360 - (270 + degrees) % 360) % 360 : (90 - degrees + 360) % 360;
	}

	/** The torch works only while the camera is connected. */
	public synchronized void setFlashLightState(boolean on) {
		mFlashOn = on && mThread != null;
	}

	public boolean isFlashLightOn() {
		return mFlashOn;
	}

	@Override
	protected synchronized void connectCamera(final int width, final int height) {
		// Any index but 1 shows back.png here, while OpenCV's JavaCameraView also takes
		// CAMERA_ID_FRONT and CAMERA_ID_ANY and opens the matching camera.
		final File file = new File(System.getProperty("velvaro.camera.dir", "."), mCameraIndex == 1 ? "front.png" : "back.png");
		mStopThread = false;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				deliverFrames(file, width, height);
			}
		}, "JavaCameraView");
		mThread.start();
	}

	@Override
	protected void disconnectCamera() {
		Thread thread;
		synchronized (this) {
			thread = mThread;
			mThread = null;
			mFlashOn = false;
			mStopThread = true;
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void deliverFrames(File file, int width, int height) {
		final Mat picture = new Mat();
		final Mat rgba = new Mat();
		FileTime seen = null;
		CvCameraViewFrame frame = new CvCameraViewFrame() {
			@Override
			public Mat rgba() {
				return rgba;
			}
		};
		mListener.onCameraViewStarted(width, height);
		while (!mStopThread) {
			try {
				FileTime time = file.isFile() ? Files.getLastModifiedTime(file.toPath()) : null;
				if (time != null && !time.equals(seen)) {
					Mat read = Imgcodecs.imread(file.getPath());
					if (!read.empty()) {
						seen = time;
						Imgproc.cvtColor(read, picture, Imgproc.COLOR_BGR2RGBA);
						double scale = Math.min((double) width / picture.cols(), (double) height / picture.rows());
						if (width > 0 && height > 0 && scale < 1) {
							Imgproc.resize(picture, picture, new Size(Math.round(picture.cols() * scale), Math.round(picture.rows() * scale)));
						}
					}
					read.release();
				}
			} catch (IOException e) {
				// the file went away between the two looks: keep the last picture
			}
			if (!picture.empty()) {
				picture.copyTo(rgba);
				// OpenCV's bridge draws the Mat that onCameraFrame returns and skips the listener
				// when none is set; here the returned Mat is dropped, nothing is drawn, and a
				// missing listener throws on this thread.
				mListener.onCameraFrame(frame);
			}
			try {
				Thread.sleep(33);
			} catch (InterruptedException e) {
				break;
			}
		}
		mListener.onCameraViewStopped();
		picture.release();
		rgba.release();
	}
}
