/*
 * Android entry activity that hosts the game and wires up the platform services. onCreate puts the
 * libGDX view of VelvaRo3DBox into a FrameLayout, builds the Android services on this activity and
 * that layout, and registers each one in PlatformManager under its interface before the content
 * view is set. onActivityResult passes the results of the scan, camera and gallery activities to
 * the static callbacks that AndroidPlatformUtils stored. The pause, resume and destroy lifecycle
 * calls are forwarded to the camera service.
 */
package com.PelleDor.VelvaRoARMagicBox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.tendcloud.tenddata.TCAgent;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.android.platform.AndroidCameraInterface;
import com.zalvefen.magicbox.android.platform.AndroidPlatformInterface;
import com.zalvefen.magicbox.android.platform.AndroidPlatformUtils;
import com.zalvefen.magicbox.android.platform.AndroidTalkingData;
import com.zalvefen.magicbox.android.platform.AndroidWXShare;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.PlatformUtils;
import com.zalvefen.magicbox.platform.TalkingData;
import com.zalvefen.magicbox.platform.WXShare;
import com.zalvefen.magicbox.zxing.CaptureActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.opencv.core.Core;
import org.welnetia.framework.PlatformInterface;

/**
 * 手机入口：FrameLayout 里放 libGDX 的游戏视图，平台服务建在这个布局上并注册到 PlatformManager
 * （须在游戏 create() 里 I18N.init 之前）。权限在安装时授予（targetSdkVersion 22）。
 */
public class MainActivity extends AndroidApplication {
	/**
	 * The one container shared by the game view and the platform and camera services built on it.
	 */
	private FrameLayout layout;
	/**
	 * Kept as a field so the lifecycle methods below can reach the same camera service.
	 */
	private CameraInterface cameraInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OpenCV 和 ImageProcessor 的识别库，别处没有加载（识别库的文件名不在仓库里，按类名取 libImageProcessor.so）
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("ImageProcessor");

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = true;
		config.useCompass = false;
		layout = new FrameLayout(this);
		// The GL view is added first, so it sits at the bottom of the FrameLayout; any child added
		// later draws over it.
		layout.addView(initializeForView(new VelvaRo3DBox(), config));

		AndroidPlatformInterface platformInterface = new AndroidPlatformInterface(this, layout);
		// The same object is registered under two keys. PlatformManager matches the key class
		// exactly, so framework code looking it up by PlatformInterface and Android code looking
		// it up by the concrete class each need their own entry.
		PlatformManager.register(PlatformInterface.class, platformInterface);
		PlatformManager.register(AndroidPlatformInterface.class, platformInterface);
		cameraInterface = new AndroidCameraInterface(this, layout);
		PlatformManager.register(CameraInterface.class, cameraInterface);
		PlatformManager.register(PlatformUtils.class, new AndroidPlatformUtils(this));
		PlatformManager.register(TalkingData.class, new AndroidTalkingData(this));
		// 微信 AppID/AppSecret 来自 manifest 的 meta-data（仓库里只有占位值）
		WXShare wxShare = new AndroidWXShare(this);
		// init runs before registration, so anything that gets WXShare from PlatformManager
		// receives an instance that is already initialised.
		wxShare.init(platformInterface.getMetaData("WX_APP_ID"), platformInterface.getMetaData("WX_APP_SECRET"));
		PlatformManager.register(WXShare.class, wxShare);

		TCAgent.init(this);
		// The layout is shown only after every service is registered.
		setContentView(layout);
	}

	/**
	 * 扫码、拍照、相册的结果交给 AndroidPlatformUtils 存下的回调。取消或失败时扫码和拍照报错，
	 * 相册回调没有失败方法，不回调。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than RESULT_OK, including RESULT_CANCELED, counts as failure in
		// all three cases.
		boolean ok = resultCode == RESULT_OK;
		switch (requestCode) {
		case AndroidPlatformUtils.SCANNING_REQUEST_CODE:
			if (AndroidPlatformUtils.scanCallback != null) {
				if (ok && data != null) {
					// The decoded text arrives under CaptureActivity.RESULT.
					AndroidPlatformUtils.scanCallback.onScanSuccess(data.getStringExtra(CaptureActivity.RESULT));
				} else {
					// A cancelled scan and a successful result without data are reported the same
					// way, as "cancel".
					AndroidPlatformUtils.scanCallback.onScanError("cancel");
				}
			}
			break;
		case AndroidPlatformUtils.TAKE_PICTURE_REQUEST_CODE:
			if (AndroidPlatformUtils.cameraCallback != null) {
				if (ok) {
					// The result intent is not read here. The path was fixed before the camera
					// activity started and kept in takePictureString.
					AndroidPlatformUtils.cameraCallback.onPictureTaken(AndroidPlatformUtils.takePictureString);
				} else {
					AndroidPlatformUtils.cameraCallback.onPictureTakenError();
				}
			}
			break;
		case AndroidPlatformUtils.GALLERY_PICK_PICTURE_REQUEST_CODE:
			// All four conditions must hold; if any fails, the gallery callback is not called at
			// all.
			if (ok && data != null && data.getData() != null && AndroidPlatformUtils.galleryPickCallback != null) {
				// The picked content Uri is copied to pickPictureString, so the callback gets a
				// plain file path. The callback runs only if the copy succeeds.
				if (copy(data.getData(), AndroidPlatformUtils.pickPictureString)) {
					AndroidPlatformUtils.galleryPickCallback.onPicturePicked(AndroidPlatformUtils.pickPictureString);
				}
			}
			break;
		}
	}

	/**
	 * Copies the stream in 8192-byte chunks. Returns true only when every read was written and
	 * both streams were closed; any exception is printed and gives false.
	 */
	private boolean copy(Uri uri, String path) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the camera service react when the activity leaves the foreground.
		cameraInterface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraInterface.onResume();
	}

	@Override
	protected void onDestroy() {
		// The camera is disposed before super.onDestroy runs the activity teardown.
		cameraInterface.dispose();
		super.onDestroy();
	}
}
