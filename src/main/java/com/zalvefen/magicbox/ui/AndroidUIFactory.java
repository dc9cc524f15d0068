/*
 * Android dialogs and bitmap scaling behind a static activity reference that initContext sets.
 * Both dialog methods go through runOnUiThread, so they can be called from the GL thread, and
 * their button callbacks then run on the UI thread. scaleImage does not use the activity.
 */
package com.zalvefen.magicbox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

/**
 * 系统对话框与位图缩放。对话框可以在任意线程调用，显示放到 UI 线程。
 */
public class AndroidUIFactory {
	/**
	 * Must be set before any dialog is shown. It holds the Activity itself because AlertDialog
	 * needs an activity context.
	 */
	private static Activity context;

	public static void initContext(Activity activity) {
		context = activity;
	}

	/**
	 * 确认对话框：确定执行 onConfirm，取消只关闭。
	 */
	public static void showDialg(final String title, final String message, final Runnable onConfirm) {
		// runOnUiThread runs at once when already on the UI thread and otherwise posts the work.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (onConfirm != null) {
									// Runs on the UI thread; GL work must be posted back by the
									// caller.
									onConfirm.run();
								}
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	/**
	 * 只有一个按钮（文字为 buttonText）的对话框，点击后执行 callback（可为 null）。
	 */
	public static void showOkDialog(final String title, final String message, final String buttonText,
			final Runnable callback) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (callback != null) {
									callback.run();
								}
							}
						}).show();
			}
		});
	}

	/**
	 * 按比例缩放出一张新位图（至少 1x1），原图由调用者回收。
	 */
	public static Bitmap scaleImage(Bitmap bmp, float scale) {
		// Example: 1000x750 at 0.1 gives 100x75. At 0.0001 both sides round to 0 and are clamped
		// to 1x1.
		int width = Math.max(1, Math.round(bmp.getWidth() * scale));
		int height = Math.max(1, Math.round(bmp.getHeight() * scale));
		// true turns on filtering for smoother scaling.
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
}
