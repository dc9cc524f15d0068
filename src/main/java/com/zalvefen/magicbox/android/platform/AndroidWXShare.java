/*
 * Sends text, image, music, video and web page messages through the WeChat SDK, either to the
 * timeline or to a chat session. init must run first, because every other method uses the api it
 * creates. Each share method returns false when its main argument is null or empty. Otherwise it
 * registers its callback with WXEntryActivity and returns true once the send is scheduled: text on
 * the UI thread, everything else on a new worker thread. Every message except text carries a
 * thumbnail, and buildTransaction tags each request.
 */
package com.zalvefen.magicbox.android.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.PelleDor.VelvaRoARMagicBox.R;
import com.PelleDor.VelvaRoARMagicBox.wxapi.Util;
import com.PelleDor.VelvaRoARMagicBox.wxapi.WXEntryActivity;
import com.zalvefen.magicbox.platform.WXShare;
import com.zalvefen.magicbox.ui.AndroidUIFactory;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URL;

public class AndroidWXShare implements WXShare {
    /**
     * Used to reach the UI thread, to give the SDK its context and to load the icon resource.
     */
    private Activity activity;
    private IWXAPI api;
    /**
     * Width and height in pixels of the music, video and web page thumbnails. The source is
     * stretched to a square, so a 400x200 image becomes 80x80.
     */
    public static int THUMB_SIZE = 80;

    public AndroidWXShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(String AppID, String AppSecret) {
        // Creates the api that every other method uses, so none of them can run before this.
        api = WXAPIFactory.createWXAPI(this.activity, AppID);
        api.registerApp(AppID);
    }

    @Override
    public boolean isWXInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean shareText(final boolean timeline, final String text, final WXShareCallback runnable) {
        if (text != null && text.length() != 0) {
            // Registered before the request is sent; empty text registers nothing.
            WXEntryActivity.setShareCallback(runnable);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化一个WXTextObject对象
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = text;

                    // 用WXTextObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    // 发送文本类型的消息时，title字段不起作用
                    msg.description = (text != null && text.length() != 0) ? text : "";

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // true posts to the timeline and false to a chat session, the same choice as
                    // in every share method.
                    req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

                    // 调用api接口发送数据到微信
                    api.sendReq(req);
                }
            });
            // true means only that the send was queued on the UI thread, not that it reached
            // WeChat.
            return true;
        }
        return false;
    }

    @Override
    public boolean shareImage(final boolean timeline, final String imageUrl, final WXShareCallback runnable) {
	// After this check true is returned; a later download or decode failure reaches the callback
	// as a failed share.
	if (imageUrl != null && imageUrl.length() != 0) {
		WXEntryActivity.setShareCallback(runnable);
		// A worker thread, since the image may have to be downloaded first.
		new Thread(new Runnable() {
		    @Override
		    public void run() {
			// Any string starting with http is treated as a URL, https included; anything else is
			// treated as a local file path.
			if (imageUrl.startsWith("http")) {
			    try {
				java.io.InputStream in = new java.net.URL(imageUrl).openStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				// A downloaded image is no file WeChat can read, so its bytes go in the message.
				WXImageObject imgObj = new WXImageObject();
				// The bytes are taken before bmp is recycled below, because a recycled bitmap can
				// no longer be read.
				imgObj.imageData = Util.bmpToByteArray(bmp, false);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				Bitmap thumbBmp = AndroidUIFactory.scaleImage(bmp, 0.1f);
				// Recycled only after both the image bytes and the thumbnail have been made from
				// it.
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
	
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			    } catch (Exception e) {
				e.printStackTrace();
				if (runnable != null) {
				    runnable.onShareFailed();
				}
			    }
			} else {
			    File file = new File(imageUrl);
			    if (file.exists()){
				WXImageObject imgObj = new WXImageObject();
				// A local file is passed by its path, so only the thumbnail has to be decoded into
				// memory here.
				imgObj.setImagePath(imageUrl);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;

				Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
				Bitmap thumbBmp = AndroidUIFactory.scaleImage(bmp, 0.1f);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			    }
			}
		    }
		}).start();
		
		// Returned before the worker thread has run, so the outcome is known only through the
		// callback.
		return true;
	}
	
	return false;
    }

    @Override
    public boolean shareMusic(final boolean timeline, final String title, final String description,
            final String musicUrl, final String thumbImageUrl, final WXShareCallback runnable) {
        if (musicUrl != null && musicUrl.length() != 0) {
            WXEntryActivity.setShareCallback(runnable);
            // A worker thread, as in shareImage, since the thumbnail may have to be downloaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXMusicObject music = new WXMusicObject();
                    music.musicUrl = musicUrl;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = music;
                    // A null or empty title or description becomes an empty string, as in
                    // shareVideo and shareWebPage.
                    msg.title = (title != null && title.length() != 0) ? title : "";
                    msg.description = (description != null && description.length() != 0) ? description : "";

                    // Stays null if loading or scaling the thumbnail throws; the message is still
                    // built and sent.
                    Bitmap thumbBmp = null;
                    try {
                        Bitmap thumb;
                        if (thumbImageUrl != null && thumbImageUrl.length() != 0) {
                            if (thumbImageUrl.startsWith("http")) {
                                java.io.InputStream in = new java.net.URL(thumbImageUrl).openStream();
                                thumb = BitmapFactory.decodeStream(in);
                                in.close();
                            } else {
                                thumb = BitmapFactory.decodeFile(thumbImageUrl);
                            }
                        } else {
                            // Without a thumbnail URL, the app launcher icon is used.
                            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                        }
                        // The source thumb is recycled only after the scaled copy exists.
                        thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                        thumb.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean shareVideo(final boolean timeline, final String title, final String description,
            final String videoUrl, final String thumbImageUrl, final WXShareCallback runnable) {
        if (videoUrl != null && videoUrl.length() != 0) {
            WXEntryActivity.setShareCallback(runnable);
            // Same flow as shareMusic, with the video URL as the media object.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXVideoObject video = new WXVideoObject();
                    video.videoUrl = videoUrl;

                    // This constructor takes the media object directly, whereas shareMusic assigns
                    // mediaObject afterwards.
                    WXMediaMessage msg = new WXMediaMessage(video);
                    msg.title = title != null && title.length() != 0 ? title : "";
                    msg.description = (description != null && description.length() != 0) ? description : "";

                    Bitmap thumbBmp = null;
                    try{
                        Bitmap thumb;
                        if (thumbImageUrl != null && thumbImageUrl.length() != 0) {
                            if (thumbImageUrl.startsWith("http")) {
                                java.io.InputStream in = new java.net.URL(thumbImageUrl).openStream();
                                thumb = BitmapFactory.decodeStream(in);
                                in.close();
                            } else {
                                thumb = BitmapFactory.decodeFile(thumbImageUrl);
                            }
                        } else {
                            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                        }
                        thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                        thumb.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("video");
                    req.message = msg;
                    req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean shareWebPage(final boolean timeline, final String title, final String description,
            final String thumbImageUrl, final String webpageUrl, final WXShareCallback runnable) {
        if (webpageUrl != null && webpageUrl.length() != 0) {
            WXEntryActivity.setShareCallback(runnable);
            // Same flow as shareMusic. Note that thumbImageUrl comes before webpageUrl in this
            // signature.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title != null && title.length() != 0 ? title : "";
                    msg.description = (description != null && description.length() != 0) ? description : "";

                    Bitmap thumbBmp = null;
                    try {
                        Bitmap thumb;
                        if (thumbImageUrl != null && thumbImageUrl.length() != 0) {
                            if (thumbImageUrl.startsWith("http")) {
                                java.io.InputStream in = new java.net.URL(thumbImageUrl).openStream();
                                thumb = BitmapFactory.decodeStream(in);
                                in.close();
                            } else {
                                thumb = BitmapFactory.decodeFile(thumbImageUrl);
                            }
                        } else {
                            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                        }
                        thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
                        thumb.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }).start();
            return true;
        }
        return false;
    }

    /**
     * Tags a request with its type and the current time in milliseconds. Type text at 1234 ms
     * gives text1234, and a null type gives just 1234.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

}
