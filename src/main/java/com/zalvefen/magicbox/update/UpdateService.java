/*
 * Sends the user to this app's page in the app market.
 */
package com.zalvefen.magicbox.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 检查更新：打开应用市场中本应用的页面，由市场比较版本并完成更新。
 */
public class UpdateService {
	public static void checkUpdate(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
