/*
 * Robolectric tests that start MainActivity and check the services it registers with
 * PlatformManager. They cover toasts, dialogs, text input, device and network answers, the web
 * view and feedback overlays, system share, screen flags and brightness, the settings and store
 * intents, and analytics. Each test gets a freshly set up activity from start(). The static
 * helpers shape the connectivity and Wi-Fi state, let posted work and animations run, and press
 * dialog buttons. Most platform calls post their work to the main looper, so a test idles the
 * looper before it reads the result.
 */
package com.PelleDor.VelvaRoARMagicBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.tendcloud.tenddata.TCAgent;
import com.zalvefen.magicbox.android.platform.AndroidCameraInterface;
import com.zalvefen.magicbox.android.platform.AndroidPlatformInterface;
import com.zalvefen.magicbox.android.platform.AndroidPlatformUtils;
import com.zalvefen.magicbox.android.platform.AndroidTalkingData;
import com.zalvefen.magicbox.android.platform.AndroidWXShare;
import com.zalvefen.magicbox.platform.*;
import com.zalvefen.magicbox.ui.SGWebView;
import com.zalvefen.magicbox.ui.UserFeedbackView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.welnetia.framework.PlatformInterface;

/** Issue 8: the phone start and the platform services, as MainActivity creates them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
	private MainActivity activity;
	private AndroidPlatformInterface platform;
	/**
	 * The activity's own root view; overlays such as the web view panel and the feedback form are
	 * added to it as its last child.
	 */
	private FrameLayout layout;

	@Before
	public void start() {
		// setup() drives the activity through create, start and resume, so the platform services
		// are registered by the next line.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		platform = PlatformManager.getInterface(AndroidPlatformInterface.class);
		layout = (FrameLayout) activity.findViewById(android.R.id.content);
		// The content frame holds the single layout the activity set; the tests work one level
		// down from it.
		layout = (FrameLayout) layout.getChildAt(0);
	}

	/** Sets the active network: TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network; any other type is reported as a connected,
		// available network of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
	}

	static void gateway(int address) {
		DhcpInfo dhcp = new DhcpInfo();
		// Zero makes getGateway answer with an empty string, as the device test checks.
		dhcp.gateway = address;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
	}

	/** Lets the 150 ms slide animations run to their end. */
	static void frames() {
		// One second of looper time covers the animation several times over, so a view removed
		// when its animation ends is gone once this returns.
		idleMainLooper(1, TimeUnit.SECONDS);
	}

	static void click(int button) {
		// Presses a button on the newest dialog, then idles so whatever the button posted runs
		// before the test checks it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleMainLooper();
	}

	@Test
	public void startRegistersEveryService() {
		// Gdx.app being the activity shows the libGDX application was set up by it; the GL surface
		// sits as the topmost child of the layout.
		assertSame(activity, Gdx.app);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof GLSurfaceView20);
		// The same object is registered under both the Android-specific and the shared platform
		// interface.
		assertSame(platform, PlatformManager.getInterface(PlatformInterface.class));
		assertTrue(PlatformManager.getInterface(CameraInterface.class) instanceof AndroidCameraInterface);
		assertTrue(PlatformManager.getInterface(PlatformUtils.class) instanceof AndroidPlatformUtils);
		assertTrue(PlatformManager.getInterface(TalkingData.class) instanceof AndroidTalkingData);
		assertTrue(PlatformManager.getInterface(WXShare.class) instanceof AndroidWXShare);
	}

	@Test
	public void toastShowsText() {
		platform.showToast("hello");
		// Idling lets any posted toast work run before the latest toast's text is read.
		idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogsRunTheirCallbacks() {
		final List<String> ran = new ArrayList<String>();
		// Each dialog's Runnable is expected to run on its positive button, and the list keeps the
		// order: confirm before ok.
		platform.showDialg("title", "sure?", new Runnable() {
			public void run() {
				ran.add("confirm");
			}
		});
		idleMainLooper();
		assertEquals("sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		platform.showOkDialog("title", "done", "OK", new Runnable() {
			public void run() {
				ran.add("ok");
			}
		});
		idleMainLooper();
		// The third argument becomes the positive button's label.
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[confirm, ok]", ran.toString());
	}

	@Test
	public void textInputAnswersItsListener() {
		final List<String> answers = new ArrayList<String>();
		platform.showInputDialog("Name", "your name", new Input.TextInputListener() {
			public void input(String text) {
				answers.add(text);
			}

			public void canceled() {
				answers.add("canceled");
			}
		});
		idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the EditText itself, and the second argument shows as its
		// hint.
		EditText edit = (EditText) shadowOf(dialog).getView();
		assertEquals("your name", edit.getHint().toString());
		edit.setText("Beibei");
		click(DialogInterface.BUTTON_POSITIVE);
		// libGDX hands the answer to the render thread: run its queue as a frame would
		for (Runnable r : activity.getRunnables()) {
			r.run();
		}
		assertEquals("[Beibei]", answers.toString());
	}

	@Test
	public void deviceAndNetworkAnswers() throws Exception {
		// Version and meta-data come from the test build's manifest; the channel value here is the
		// same one the analytics test expects as a suffix.
		assertEquals("1.0", platform.getVersionName());
		assertEquals(1, platform.getVersionCode());
		assertEquals("official", platform.getMetaData("TD_CHANNEL_ID"));
		File folder = new File(platform.getWritablePath());
		// The writable path ends in a slash so callers can append a file name directly.
		assertTrue(platform.getWritablePath().endsWith("/") && folder.isDirectory() && folder.canWrite());
		assertEquals(android.os.Build.VERSION.RELEASE + "&&35", platform.getSystemVersion());
		assertEquals(android.os.Build.MODEL, platform.getDeviceType());

		// The network type is read on each call, so switching the network changes the next answer:
		// none, wwan for mobile, wifi.
		network(-1);
		assertEquals("none", platform.getNetworkType());
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals("wwan", platform.getNetworkType());
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals("wifi", platform.getNetworkType());
		gateway(0);
		assertEquals("", platform.getGateway());
		// The packed int is read low byte first when it is turned into the dotted string.
		gateway(0x0102a8c0);
		assertEquals("192.168.2.1", platform.getGateway());

		// The id must stay the same between calls, because the collected user data string embeds
		// it.
		String id = platform.getDeviceUUID();
		assertFalse(id.isEmpty());
		assertEquals(id, platform.getDeviceUUID());
		// With READ_PHONE_STATE granted, the collected data includes the line number set on the
		// telephony service.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("10086");
		assertEquals("system : android  systemVersion : " + android.os.Build.MODEL + "  " + android.os.Build.VERSION.RELEASE
				+ "  35  mobileNumber : 10086  uniqueIdentifier : " + id, platform.getCollectUserData());
	}

	@Test
	public void webViewOpensGoesBackAndForwardAndCloses() {
		platform.openWebView("https://www.vendor.example/a");
		idleMainLooper();
		SGWebView panel = (SGWebView) layout.getChildAt(layout.getChildCount() - 1);
		WebView web = (WebView) panel.findViewById(R.id.webview);
		assertEquals("https://www.vendor.example/a", shadowOf(web).getLastLoadedUrl());
		// the page engine's history: the opened page, then a followed link
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/a");
		shadowOf(web).pushEntryToHistory("https://www.vendor.example/b");
		View forward = panel.findViewById(R.id.forward);
		// Back moves to the first entry, which must also enable the forward button.
		panel.findViewById(R.id.back).performClick();
		idleMainLooper();
		assertEquals("https://www.vendor.example/a", web.getUrl());
		assertTrue(forward.isEnabled());
		forward.performClick();
		idleMainLooper();
		assertEquals("https://www.vendor.example/b", web.getUrl());
		// Closing slides the panel out, and it leaves the layout only after the animation, hence
		// frames() before the check.
		panel.findViewById(R.id.close).performClick();
		frames();
		assertEquals(-1, layout.indexOfChild(panel));
	}

	@Test
	public void feedbackChecksConfirmsReportsAndCloses() throws Exception {
		final List<String> sent = new ArrayList<String>();
		platform.openUserFeedback(new Runnable() {
			public void run() {
				sent.add("sent");
			}
		});
		idleMainLooper();
		UserFeedbackView form = (UserFeedbackView) layout.getChildAt(layout.getChildCount() - 1);
		View submit = form.findViewById(R.id.feedback_submit);
		// Submitting checks the fields in order: an empty subject is reported first, then empty
		// content, and only a complete form asks for confirmation.
		submit.performClick();
		idleMainLooper();
		assertEquals(activity.getString(R.string.zalvefen_feedback_subject_hint),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) form.findViewById(R.id.feedback_subject)).setText("Cards");
		submit.performClick();
		idleMainLooper();
		assertEquals(activity.getString(R.string.zalvefen_feedback_input_hint),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) form.findViewById(R.id.feedback_content)).setText("More sharks");

		// With no network the send fails: a failure toast, no callback, and the form stays
		// attached.
		network(-1);
		submit.performClick();
		idleMainLooper();
		assertEquals(activity.getString(R.string.zalvefen_feedback_sure_to_post),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		awaitToast(R.string.zalvefen_send_failed);
		assertTrue(sent.isEmpty());
		assertSame(layout, form.getParent());

		// On a mobile network the send succeeds, runs the callback once, and the form is detached
		// after its slide animation.
		network(ConnectivityManager.TYPE_MOBILE);
		submit.performClick();
		idleMainLooper();
		click(DialogInterface.BUTTON_POSITIVE);
		awaitToast(R.string.zalvefen_send_success);
		assertEquals("[sent]", sent.toString());
		frames();
		assertNull(form.getParent());
	}

	/** The form sends on a worker thread that posts its toast back to the UI thread. */
	private void awaitToast(int text) throws InterruptedException {
		String expected = activity.getString(text);
		// Polls up to 1000 times at 10 ms, about ten seconds, and idles each time so the toast
		// posted from the worker thread gets shown.
		for (int i = 0; i < 1000 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			idleMainLooper();
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemShareBuildsItsChooser() throws Exception {
		// A null image path gives a plain-text send intent wrapped in a chooser.
		platform.openSystemShare("Sea", "Look", null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));

		// With a file path the send intent switches to image/png and carries the file's Uri as its
		// stream.
		File image = File.createTempFile("shot", ".png");
		new FileOutputStream(image).close();
		platform.openSystemShare("Sea", "Look", image.getPath());
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void screenOnAndBrightnessSetAndRestore() throws Exception {
		platform.setScreenAlwaysOn(true);
		idleMainLooper();
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		platform.setScreenAlwaysOn(false);
		idleMainLooper();
		flags = activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		android.content.ContentResolver resolver = activity.getContentResolver();
		// Automatic mode and a level of 51 stand for the user's own setting, which reset must
		// bring back.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 51);
		// Two sets in a row: 0.5 maps to 127 on the 0 to 255 scale (0.5 × 255 = 127.5, cut to
		// 127), and the saved user value must still be the one from before the first set.
		platform.setScreenBrightness(0.3f);
		platform.setScreenBrightness(0.5f);
		idleMainLooper();
		assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		// Setting a level also switches the system to manual mode, which reset turns back to
		// automatic.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		platform.resetScreenBrightness();
		idleMainLooper();
		assertEquals("the user's setting from before both changes", 51, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void wifiSettingsOpen() {
		platform.goToWifiSetting();
		idleMainLooper();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void checkUpdateOpensTheStorePage() {
		// No idle is needed: the store intent has already started when checkUpdate returns, and it
		// points at this app's own package id.
		platform.checkUpdate();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.PelleDor.VelvaRoARMagicBox", market.getDataString());
	}

	@Test
	public void analyticsEventsCarryTheChannel() {
		// The event name gets the channel id appended, so the last recorded event ends with the
		// channel value read from meta-data in the device test.
		PlatformManager.getInterface(TalkingData.class).onEvent("event_change_language");
		List<String> events = TCAgent.getRecordedEvents();
		assertEquals("event_change_language_official", events.get(events.size() - 1));
	}
}
