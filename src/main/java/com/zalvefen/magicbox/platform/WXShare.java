/*
 * WeChat sharing service. init takes the app id and secret before any share. Each share method
 * takes a callback, which WXEntryActivity calls once WeChat responds.
 */
package com.zalvefen.magicbox.platform;

/**
 * 微信分享。timeline 为 true 分享到朋友圈，否则分享给好友。
 */
public interface WXShare {
	public void init(String AppID, String AppSecret);

	public boolean isWXInstalled();

	public boolean shareText(boolean timeline, String text, WXShareCallback callback);

	public boolean shareImage(boolean timeline, String imageUrl, WXShareCallback callback);

	public boolean shareMusic(boolean timeline, String title, String description, String musicUrl,
			String thumbImageUrl, WXShareCallback callback);

	public boolean shareVideo(boolean timeline, String title, String description, String videoUrl,
			String thumbImageUrl, WXShareCallback callback);

	public boolean shareWebPage(boolean timeline, String title, String description, String thumbImageUrl,
			String webpageUrl, WXShareCallback callback);

	/**
	 * Success is reported only for ERR_OK; every other response counts as failed.
	 */
	public interface WXShareCallback {
		public void onShareSuccess();

		public void onShareFailed();
	}
}
