/*
 * Stand-in for OpenCV's customised Android camera bridge (org.opencv.android, not served): the
 * camera device's view. Only the members AndroidCameraInterface calls; JavaCameraView delivers the
 * frames. While enabled the listener gets onCameraViewStarted, onCameraFrame for every frame and
 * onCameraViewStopped on the camera's own thread.
 */
package org.opencv.android;

import android.content.Context;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

	protected int mCameraIndex;
	protected int mMaxWidth;
	protected int mMaxHeight;
	protected CvCameraViewListener2 mListener;
	private boolean mEnabled;

	public CameraBridgeViewBase(Context context, int cameraId) {
		super(context);
		mCameraIndex = cameraId;
	}

	public interface CvCameraViewListener2 {
		public void onCameraViewStarted(int width, int height);

		public void onCameraViewStopped();

		public Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}

	/**
	 * OpenCV's frame also gives gray(); this one offers only rgba().
	 */
	public interface CvCameraViewFrame {
		public Mat rgba();
	}

	/** Takes effect when the camera next connects. */
	public void setCameraIndex(int cameraIndex) {
		mCameraIndex = cameraIndex;
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		mListener = listener;
	}

	public synchronized void enableView() {
		if (mEnabled) return;
		// OpenCV starts the camera only once the view's surface exists; here it connects at once,
		// with no surface.
		mEnabled = true;
		connectCamera(mMaxWidth, mMaxHeight);
	}

	/** Returns when the camera's thread has stopped. */
	public synchronized void disableView() {
		if (!mEnabled) return;
		mEnabled = false;
		disconnectCamera();
	}

	protected abstract void connectCamera(int width, int height);

	protected abstract void disconnectCamera();
}
