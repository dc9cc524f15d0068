/*
 * Stand-in for WeChat sharing (AndroidWXShare with the WeChat app): whether WeChat is installed
 * and how a share ends come from the system properties velvaro.wechat.installed (default true)
 * and velvaro.wechat.result (success, the default, or failed). An image share also fails when
 * its file is missing.
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Gdx;
import com.zalvefen.magicbox.platform.WXShare;

import java.io.File;

public class DesktopWXShare implements WXShare {
	private String appID;

	public void init(String AppID, String AppSecret) {
		appID = AppID;
	}

	public boolean isWXInstalled() {
		return Boolean.parseBoolean(System.getProperty("velvaro.wechat.installed", "true"));
	}

	public boolean shareText(boolean timeline, String text, WXShareCallback callback) {
		return send(timeline, "text " + text, true, callback);
	}

	public boolean shareImage(boolean timeline, String imageUrl, WXShareCallback callback) {
		return send(timeline, "image " + imageUrl, new File(imageUrl).isFile(), callback);
	}

	public boolean shareMusic(boolean timeline, String title, String description, String musicUrl,
			String thumbImageUrl, WXShareCallback callback) {
		return send(timeline, "music " + title + " " + musicUrl, true, callback);
	}

	public boolean shareVideo(boolean timeline, String title, String description, String videoUrl,
			String thumbImageUrl, WXShareCallback callback) {
		return send(timeline, "video " + title + " " + videoUrl, true, callback);
	}

	public boolean shareWebPage(boolean timeline, String title, String description, String thumbImageUrl,
			String webpageUrl, WXShareCallback callback) {
		return send(timeline, "web page " + title + " " + webpageUrl, true, callback);
	}

	/** Not installed: nothing is sent (false). Otherwise WeChat answers through the callback. */
	private boolean send(boolean timeline, String what, boolean readable, WXShareCallback callback) {
		if (!isWXInstalled()) {
			return false;
		}
		boolean ok = readable && "success".equals(System.getProperty("velvaro.wechat.result", "success"));
		Gdx.app.log("WeChat", (timeline ? "timeline " : "friend ") + what + " (" + appID + "): " + (ok ? "success" : "failed"));
		if (callback != null) {
			if (ok) {
				callback.onShareSuccess();
			} else {
				callback.onShareFailed();
			}
		}
		return true;
	}
}
