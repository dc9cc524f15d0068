/*
 * Robolectric tests for the WeChat share service that MainActivity registers. They cover
 * installation detection, the request each kind of share sends, downloading a web image, and
 * routing a reply to the stored callback. installWeChat makes the package visible. sent() waits
 * for the one intent a share starts from its worker thread and returns its extras, thumb() decodes
 * the thumbnail in them, and reply() delivers a response through WXEntryActivity.
 */
package com.PelleDor.VelvaRoARMagicBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.PelleDor.VelvaRoARMagicBox.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.WXShare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: WeChat share through the share service MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
	private MainActivity activity;
	private WXShare share;
	/**
	 * Records success and failed in the order the callback is told.
	 */
	private final List<String> results = new ArrayList<String>();
	private final WXShare.WXShareCallback callback = new WXShare.WXShareCallback() {
		public void onShareSuccess() {
			results.add("success");
		}

		public void onShareFailed() {
			results.add("failed");
		}
	};

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		share = PlatformManager.getInterface(WXShare.class);
	}

	private void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	/** The one request the last share sent to WeChat, from the share's worker thread. */
	private Bundle sent(int scene) throws Exception {
		Intent intent = null;
		// Polls up to 200 times, first without waiting and then every 25 ms, about five seconds,
		// since the request is sent from a worker thread.
		for (int i = 0; i < 200 && intent == null; i++) {
			Thread.sleep(i == 0 ? 0 : 25);
			idleMainLooper();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
		// A second intent would mean one share sent two requests.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The scene extra tells the timeline from a chat; -1 marks it as missing.
		assertEquals(scene, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		return intent.getExtras();
	}

	private static Bitmap thumb(Bundle request) {
		byte[] data = request.getByteArray("_wxobject_thumbdata");
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	@Test
	public void weChatAbsentIsNotInstalled() {
		assertFalse(share.isWXInstalled());
	}

	@Test
	public void eachShareSendsOneRequest() throws Exception {
		installWeChat();
		assertTrue(share.isWXInstalled());
		// The first argument picks the scene: true sends to the timeline, false to a chat, as each
		// sent() call checks.
		int timeline = SendMessageToWX.Req.WXSceneTimeline, chat = SendMessageToWX.Req.WXSceneSession;

		assertTrue(share.shareText(true, "Hello", callback));
		assertEquals("Hello", sent(timeline).getString("_wxtextobject_text"));

		File image = File.createTempFile("shot", ".png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(300, 170, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(share.shareImage(false, image.getPath(), callback));
		Bundle request = sent(chat);
		assertEquals(image.getPath(), request.getString("_wximageobject_imagePath"));
		// The thumbnail keeps the image's proportions: 300 by 170 comes out as 30 by 17.
		assertEquals(30, thumb(request).getWidth());
		assertEquals(17, thumb(request).getHeight());

		assertTrue(share.shareMusic(true, "Song", "Sea", "http://music.example/a.mp3", null, callback));
		request = sent(timeline);
		assertEquals("http://music.example/a.mp3", request.getString("_wxmusicobject_musicUrl"));
		assertEquals("Song", request.getString("_wxobject_title"));
		// With no thumbnail given, the music share still sends one, 80 pixels wide.
		assertEquals(80, thumb(request).getWidth());

		assertTrue(share.shareVideo(false, "Film", "Space", "http://video.example/a.mp4", null, callback));
		assertEquals("http://video.example/a.mp4", sent(chat).getString("_wxvideoobject_videoUrl"));

		assertTrue(share.shareWebPage(true, "Page", "More", null, "http://www.vendor.example", callback));
		assertEquals("http://www.vendor.example", sent(timeline).getString("_wxwebpageobject_webpageUrl"));

		// Empty text or an empty image path is refused at once and starts nothing.
		assertFalse(share.shareText(true, "", callback));
		assertFalse(share.shareImage(false, "", callback));
		idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private boolean reply(int errCode) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(extras);
		// The response travels in the entry activity's intent; the activity finishing at once
		// shows it handled the reply and closed.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
	}

	@Test
	public void webImageIsDownloadedAndSentAsData() throws Exception {
		installWeChat();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 170, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		// Port 0 takes any free local port, and the handler serves the PNG bytes for one path.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/shot.png", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		String site = "http://127.0.0.1:" + server.getAddress().getPort();
		assertTrue(share.shareImage(false, site + "/shot.png", callback));
		// For a URL the image goes as downloaded bytes rather than as a path, with the thumbnail
		// again 30 pixels wide.
		Bundle request = sent(SendMessageToWX.Req.WXSceneSession);
		byte[] image = request.getByteArray("_wximageobject_imageData");
		assertEquals(300, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
		assertEquals(30, thumb(request).getWidth());
		server.stop(0);
	}

	@Test
	public void replyReachesTheStoredCallback() {
		installWeChat();
		// The callback given to the last share is the one each reply reaches: OK counts as
		// success, user cancel as failure.
		share.shareText(false, "Hello", callback);
		assertTrue(reply(BaseResp.ErrCode.ERR_OK));
		assertTrue(reply(BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("[success, failed]", results.toString());
	}
}
