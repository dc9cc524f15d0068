/*
 * Platform actions that start another activity and report back through callbacks. The Android side
 * stores the callbacks, and MainActivity.onActivityResult calls them.
 */
package com.zalvefen.magicbox.platform;

import com.zalvefen.magicbox.bean.SceneMessage;

public interface PlatformUtils {
	public void startQRCodeScan(QRCodeScanCallback callback);

	public void takePicture(CameraCallback callback, SceneMessage.Scene_Type type);

	public void pickPicture(GalleryPickCallback callback, SceneMessage.Scene_Type type);

	public interface QRCodeScanCallback {
		public void onScanSuccess(String result);

		public void onScanError(String error);
	}

	public interface CameraCallback {
		public void onPictureTaken(String path);

		public void onPictureTakenError();
	}

	public interface GalleryPickCallback {
		/**
		 * There is no error method, so a cancelled or failed pick produces no call at all.
		 */
		public void onPicturePicked(String path);
	}
}
