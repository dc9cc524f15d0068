/*
 * Starts the system activities for QR scanning, camera capture and gallery picking from the host
 * activity, each under its own request code. Each request first stores its callback in a static
 * field. The capture and pick paths also record a target file path in a static string, built from
 * the writable path and the scene type. Every launch is posted to the UI thread, so these methods
 * can be called from any thread.
 */
package com.zalvefen.magicbox.android.platform;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.PelleDor.VelvaRoARMagicBox.MainActivity;
import com.zalvefen.magicbox.bean.SceneMessage;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.PlatformUtils;

import java.io.File;

public class AndroidPlatformUtils implements PlatformUtils {
	private MainActivity activity;
	/**
	 * Static, so each new request replaces the callback of any earlier pending request of the same
	 * kind.
	 */
	public static QRCodeScanCallback scanCallback;
	/**
	 * Request codes 1, 2 and 3 tell the three results apart when they come back to the activity.
	 */
	public static final int SCANNING_REQUEST_CODE = 1;
	public static CameraCallback cameraCallback;
	public static final int TAKE_PICTURE_REQUEST_CODE = 2;
	public static GalleryPickCallback galleryPickCallback;
	public static final int GALLERY_PICK_PICTURE_REQUEST_CODE = 3;

	/**
	 * Absolute paths of the latest capture and pick targets, overwritten on each takePicture or
	 * pickPicture call.
	 */
	public static String takePictureString;
	public static String pickPictureString;

	public AndroidPlatformUtils(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void startQRCodeScan(QRCodeScanCallback callback) {
		scanCallback = callback;
		// Without camera permission the error callback fires at once with an empty message, and no
		// activity is started.
		if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			callback.onScanError("");
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 启动二维码扫描界面
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setComponent(new ComponentName(activity.getPackageName(),
							"com.zalvefen.magicbox.zxing.CaptureActivity"));
					activity.startActivityForResult(intent, SCANNING_REQUEST_CODE);
				}
			});
		}
	}

	@Override
	public void takePicture(CameraCallback callback, final SceneMessage.Scene_Type type) {
		cameraCallback = callback;
		if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			callback.onPictureTakenError();
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
					// EXTRA_OUTPUT makes the camera app write the full image to this file, and the
					// call sets takePictureString before the launch.
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageUri(type));
					activity.startActivityForResult(getImageByCamera, TAKE_PICTURE_REQUEST_CODE);
				}
			});
		}
	}

	@Override
	public void pickPicture(GalleryPickCallback callback, final SceneMessage.Scene_Type type) {
		galleryPickCallback = callback;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Called only to set pickPictureString; the picker itself is given no output file.
				getPickImageUri(type);
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT); // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
				activity.startActivityForResult(intent, GALLERY_PICK_PICTURE_REQUEST_CODE);
			}
		});
	}

	public Uri getCaptureImageUri(SceneMessage.Scene_Type type) {
		// The writable path is joined without a separator, so it must end in one. A type whose
		// toString() is A gives A_take_picture_back.png under it, so there is one file per scene
		// type and each capture overwrites it.
		File scenePhoto = new File(PlatformManager.getInterface(AndroidPlatformInterface.class).getWritablePath()
				+ type.toString() + "_take_picture_back.png");
		Uri imgUri = Uri.fromFile(scenePhoto);
		takePictureString = scenePhoto.getAbsolutePath();
		return imgUri;
	}

	public Uri getPickImageUri(SceneMessage.Scene_Type type) {
		File scenePhoto = new File(PlatformManager.getInterface(AndroidPlatformInterface.class).getWritablePath()
				+ type.toString() + "_pick_picture_back.png");
		Uri imgUri = Uri.fromFile(scenePhoto);
		pickPictureString = scenePhoto.getAbsolutePath();
		return imgUri;
	}
}
