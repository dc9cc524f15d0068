/*
 * Checks the app's version query and app sharing against AppServer, which serves a copy of
 * version.json that the tests rewrite between queries. start reads the template once, writes a
 * newer version into the served file, sets the server's data file and the app's version through
 * system properties, and counts event 1 dispatches seen on the render thread.
 * queryOpensUpdateDialog runs the query again by building a LoadingUI, waits for a dispatch, shows
 * MainScene and reports whether UpdateDialog appeared. Tests run in name order because the served
 * content and the server's running state carry over, and e stops the server last.
 */
package com.velvaro.box.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.velvaro.box.Phone;
import com.velvaro.box.appserver.AppServer;
import com.velvaro.box.desktop.DesktopPlatformInterface;
import com.velvaro.box.desktop.DesktopWXShare;
import com.velvaro.box.scene.MainScene;
import com.velvaro.box.scene.ScenePhotoTest;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.WXShare;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.I18N;
import org.welnetia.framework.PlatformInterface;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.EventListener;
import org.welnetia.framework.message.MessageDispatcher;
import org.welnetia.framework.ui.BaseGroup;

/** Version check and app sharing against the app server stand-in; the app is version 1.9.3. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppVersionTest {
	/**
	 * The file the server reads; serve overwrites it before each query.
	 */
	static File data;
	/**
	 * The version.json template; every serve starts from it.
	 */
	static String json;
	/**
	 * Dispatch count shared between the listener and the tests; atomic because it is read and
	 * written on different threads.
	 */
	static final AtomicInteger events = new AtomicInteger();

	@BeforeClass
	public static void start() throws Exception {
		// The template is read as UTF-8 from the folder named by velvaro.appserver.dir.
		json = new String(Files.readAllBytes(new File(System.getProperty("velvaro.appserver.dir"), "version.json").toPath()), "UTF-8");
		data = File.createTempFile("version", ".json");
		// Written before the server starts, so the very first query already sees 1.10.0, newer
		// than 1.9.3.
		serve("1.10.0", true);
		System.setProperty("velvaro.appserver.data", data.getPath());
		System.setProperty("velvaro.version", "1.9.3");
		// a new connection per request, so that a stopped server refuses the next one
		System.setProperty("http.keepAlive", "false");
		// The server and the phone start only after the properties above are set.
		AppServer.start();
		Phone.start();
		// counted only on the render thread, where the listeners live
		MessageDispatcher.attachEventListener((short) 1, new EventListener() {
			public void handleEvent(DataBundle bundle) {
				if (Thread.currentThread().getName().equals("gdx")) {
					events.incrementAndGet();
				}
			}
		});
	}

	static void serve(String version, boolean result) throws Exception {
		// The regex swaps whatever version is there and result true is swapped for the given
		// result; since each call starts from the template, an earlier false never lingers.
		Files.write(data.toPath(), json.replaceAll("\"ios_version\": \"[^\"]*\"", "\"ios_version\": \"" + version + "\"")
				.replace("\"result\": true", "\"result\": " + result).getBytes("UTF-8"));
	}

	/** Asks the server again as the loading screen does, then opens the main menu. */
	static boolean queryOpensUpdateDialog(boolean dispatched) {
		// Baseline count, so that only a dispatch caused by this query counts.
		final int before = events.get();
		GdxHarness.onGL(() -> new LoadingUI());
		// When no dispatch is expected, this waits the full 3 seconds before agreeing.
		assertEquals(dispatched, Phone.waitFor(3, () -> events.get() > before));
		GdxHarness.onGL(() -> GameManager.showWindow(new MainScene()));
		return Phone.window(UpdateDialog.class) != null;
	}

	@Test
	public void a_newerVersionOpensTheUpdateDialogAfterLoadingAndSavesTheShareIcon() throws Exception {
		// On launch the main scene and then the update dialog come up from the first query.
		assertTrue(Phone.waitFor(8, () -> GameManager.findWindow(MainScene.class) != null));
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(UpdateDialog.class) != null));
		final File icon = new File(Phone.dir, "sd/share_icon.jpg");
		// The share icon is saved to sd and read back 64 pixels wide.
		assertTrue(Phone.waitFor(3, () -> icon.isFile()));
		Pixmap pixmap = GdxHarness.onGL(() -> new Pixmap(Gdx.files.absolute(icon.getPath())));
		assertEquals(64, pixmap.getWidth());

		// The help window is tapped away before the dialog's button is tapped.
		Phone.tap(Phone.window(MainHelpUI.class));
		UpdateDialog dialog = Phone.window(UpdateDialog.class);
		Phone.tap(dialog.findActor("sure"));
		assertNull(Phone.window(UpdateDialog.class));
		// Confirming closes the dialog and the desktop platform records the update check.
		assertTrue(((DesktopPlatformInterface) PlatformManager.getInterface(PlatformInterface.class)).isUpdateChecked());
	}

	@Test
	public void b_shareButtonSharesTheAppPageWithTheServersShareData() {
		// Slots follow shareWebPage's parameter order; sent[0] stays null until a share happens.
		final String[] sent = new String[5];
		PlatformManager.register(WXShare.class, new DesktopWXShare() {
			public boolean shareWebPage(boolean timeline, String title, String description, String thumbImageUrl,
					String webpageUrl, WXShareCallback callback) {
				sent[0] = "" + timeline;
				sent[1] = title;
				sent[2] = description;
				sent[3] = thumbImageUrl;
				sent[4] = webpageUrl;
				return super.shareWebPage(timeline, title, description, thumbImageUrl, webpageUrl, callback);
			}
		});
		// without WeChat the share screen's toast, and nothing is sent
		System.setProperty("velvaro.wechat.installed", "false");
		Phone.tap(Phone.window(MainScene.class).findActor("share"));
		System.setProperty("velvaro.wechat.installed", "true");
		// The toast comes from the shared helper in ScenePhotoTest.
		assertEquals(I18N.get("8"), ScenePhotoTest.toast());
		assertNull(sent[0]);
		Phone.tap(Phone.window(MainScene.class).findActor("share"));
		// The second tap, with the app installed, shares to the timeline with the server's share
		// data and the saved icon.
		assertArrayEquals(new String[] { "true", "VelvaRo AR Magic Box", "Cards come alive in the sea and in space!",
				new File(Phone.dir, "sd/share_icon.jpg").getPath(), "https://www.appserver.example/app/share/magicbox.html" },
				sent);
	}

	@Test
	public void b_waitingOverlayTakesEmptyTextAndClosesOnlyItself() {
		GdxHarness.onGL(() -> {
			BaseGroup top = new BaseGroup();
			GameManager.showTopWindow(top);
			WaitingUI waiting = new WaitingUI();
			waiting.setShowText("");
			waiting.setShowTime(0.1f);
			GameManager.showWindow(waiting, true);
			waiting.act(0.2f);
			assertNull(waiting.getParent());
			assertNotNull(top.getParent());
			// The top window is closed so later tests start with a clear stack.
			GameManager.closeTopWindow();
		});
	}

	@Test
	public void c_equalOrOlderVersionOpensNoDialog() throws Exception {
		// Equal and older versions still dispatch but open no dialog.
		serve("1.9.3", true);
		assertFalse(queryOpensUpdateDialog(true));
		serve("1.8.10", true);
		assertFalse(queryOpensUpdateDialog(true));
		// 1.9.10 counts as newer than 1.9.3: each part is compared as a number, and 10 is more
		// than 3.
		serve("1.9.10", true);
		assertTrue(queryOpensUpdateDialog(true));
		// Cancelling closes the dialog.
		Phone.tap(Phone.window(UpdateDialog.class).findActor("cancel"));
		assertNull(Phone.window(UpdateDialog.class));
	}

	@Test
	public void d_resultFalseDispatchesNothing() throws Exception {
		// With result false nothing is dispatched and no dialog opens.
		serve("1.10.0", false);
		assertFalse(queryOpensUpdateDialog(false));
	}

	@Test
	public void e_unreachableServerLeavesTheGameRunningWithoutDialog() throws Exception {
		serve("1.10.0", true);
		// With the server stopped, more than 10 frames must pass during the 3-second wait, so
		// rendering never blocked on the failed request.
		AppServer.stop();
		long frame = Gdx.graphics.getFrameId();
		assertFalse(queryOpensUpdateDialog(false));
		assertTrue(Gdx.graphics.getFrameId() > frame + 10);
		assertNotNull(Phone.window(MainScene.class));
	}
}
