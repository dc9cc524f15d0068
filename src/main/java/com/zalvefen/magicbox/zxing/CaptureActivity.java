/*
 * QR scanner activity. The camera is opened in onResume and released in onPause, and the surface
 * arrives through the holder callback. The preview starts only when both exist, whichever comes
 * second, which the hasSurface flag tracks. Each preview frame is tried with zxing, and the first
 * successful decode sets the result and finishes the activity; MainActivity reads the text under
 * RESULT.
 */
package com.zalvefen.magicbox.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：相机预览帧（NV21，亮度在前）交给 zxing 解码，解出的文字放在 extra RESULT 中以
 * RESULT_OK 返回；返回键为 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String RESULT = "result";

	/**
	 * A single reader is reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Read once per open; every frame is assumed to have this size.
	 */
	private Camera.Size previewSize;
	/**
	 * When the surface still exists on resume, surfaceCreated will not fire again, so onResume
	 * starts the preview directly.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open() with no argument opens the first back-facing camera.
		camera = Camera.open();
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		} else {
			surfaceView.getHolder().addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The frame callback is cleared before the preview stops, so no frame reaches this
			// activity after the release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeat creation notice while a surface is already recorded.
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// NV21 stores the luminance plane first, and only that plane is read; at 640x480 that is
		// the first 307,200 bytes. The crop is the whole frame, without mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra(RESULT, result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧里没有可读的二维码，等下一帧
		} finally {
			// Runs on success and on failure, so the next frame starts with a clean reader.
			reader.reset();
		}
	}
}
