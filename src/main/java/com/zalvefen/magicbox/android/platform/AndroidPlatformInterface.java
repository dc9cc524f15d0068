/*
 * Connects the cross-platform PlatformInterface to Android for package details, network state, a
 * persistent device id, sharing, web and feedback views, screen settings and key strings taken
 * from AndroidUtils. Calls that touch views or the window are posted with runOnUiThread so callers
 * on any thread can use them. Overlay views are added to the FrameLayout given at construction.
 * setScreenBrightness and resetScreenBrightness share screenMode and originalScreenBrightness,
 * with -1 meaning no original value is saved.
 */
package com.zalvefen.magicbox.android.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.PelleDor.VelvaRoARMagicBox.WifiHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.zalvefen.magicbox.ui.AndroidUIFactory;
import com.zalvefen.magicbox.ui.SGWebView;
import com.zalvefen.magicbox.ui.UserFeedbackView;
import com.zalvefen.magicbox.update.UpdateService;
import com.zalvefen.soft.core.utils.AndroidUtils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.welnetia.framework.PlatformInterface;

public class AndroidPlatformInterface implements PlatformInterface {
	/**
	 * SharedPreferences file and key that cache the device id across runs.
	 */
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	
	private Activity context;
	private FrameLayout layout;
	private int screenMode;
	/**
	 * Brightness is saved as a 0..1 fraction. The -1 default is the "nothing saved" marker.
	 */
	private float originalScreenBrightness = -1;

	public AndroidPlatformInterface(Activity context, FrameLayout layout){
		// Initialized first so that AndroidUIFactory dialogs have a context.
		AndroidUIFactory.initContext(context);
		this.context = context;
		this.layout = layout;
	}
	
	@Override
	public void showToast(final String text) {
		// Toasts must be shown on the UI thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showDialg(String title, String text, Runnable callback) {
		AndroidUIFactory.showDialg(title, text, callback);
	}

	@Override
	public String getVersionName() {
		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	@Override
	public int getVersionCode() {
		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionCode;
	}

	@Override
	public String getSystemVersion() {
		// Release string and API level, joined by "&&".
		return android.os.Build.VERSION.RELEASE+"&&"+android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public String getDeviceType() {
		return android.os.Build.MODEL;
	}

	@Override
	public String getMetaData(String key) {
		// Returns null for a missing context or empty key, and also when the manifest has no
		// metadata, the key is absent, or the package lookup fails.
		if(context == null || TextUtils.isEmpty(key)){
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}


	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	@Override
	public void openSystemShare(String title, String message, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);  
		// An empty path shares plain text. A path to an existing file shares it as a PNG stream. A
		// path that is not an existing file adds no stream and sets no type.
		if (imgPath == null || imgPath.equals("")) {  
		    intent.setType("text/plain"); 
		} else {  
		    File f = new File(imgPath);  
		    if (f != null && f.exists() && f.isFile()) {  
		        intent.setType("image/png");  
		        Uri u = Uri.fromFile(f);  
		        intent.putExtra(Intent.EXTRA_STREAM, u);  
		    }  
		}  
		intent.putExtra(Intent.EXTRA_SUBJECT, title);  
		intent.putExtra(Intent.EXTRA_TEXT, message);  
		  
		// NEW_TASK lets the chooser start outside the current task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		context.startActivity(Intent.createChooser(intent, title));  
	}


	@Override
	public String getWritablePath() {
		String result;
		// With external storage mounted, the result is <external>/<package>/, created if missing.
		// Otherwise it is the internal files dir. Both end in "/".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/";
			File file = new File(result);
			if (!file.exists()) {
				file.mkdirs();
			}
			return result;
		}
		result = context.getFilesDir().getAbsolutePath() + "/";
		return result;
	}

	@Override
	public boolean isWifiConnect() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Counts as connected only if Wi-Fi info exists and is both connected and available.
		boolean active = true;
		if (info != null) {
			// 网络已连接 且 可用
			if (!(info.isConnected() && info.isAvailable())) {
				active = false;
			}
		} else {
			active = false;
		}
		return active;
	}

	@Override
	public boolean isWWANConnect() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected() && info.isAvailable()) {
			return true;
		}
		return false;
	}

	@Override
	public String getNetworkType() {
		// Any other connected network type, or no connection, gives "none".
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
 		if (activeNetInfo != null && activeNetInfo.isConnected()) {
 			if (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI) {
 				return "wifi";
 			}else if (activeNetInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
 				return "wwan";
 			}
 		}
 		return "none";

	}
	@Override
	public String getCollectUserData() {
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = mgr.getLine1Number();
		String system = "android";
		// Model, release and API level are joined with two spaces between them.
		String systemVersion = android.os.Build.MODEL+"  "+android.os.Build.VERSION.RELEASE+"  "+android.os.Build.VERSION.SDK_INT;
		String uniqueIdentifier = getDeviceUUID();

		return "system : " + system + "  systemVersion : " + systemVersion + "  mobileNumber : " + phoneNumber + "  uniqueIdentifier : " + uniqueIdentifier;
	
	}

	/**
	 * The id comes from the cache first, then ANDROID_ID, then the telephony device id, then a
	 * random UUID. It is saved with commit, which writes synchronously, so later calls return the
	 * same value. synchronized stops concurrent first calls from creating two ids.
	 */
	public synchronized String getDeviceUUID() {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		
		final String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (isEmpty(id)) {
			StringBuilder deviceId = new StringBuilder();
			
			String androidId = null;
			try {
				// Lookup exceptions are swallowed so the next source is tried.
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
			// skip the well-known shared ANDROID_ID value
			if (!isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
				deviceId.append(androidId);
			}
			
			// The telephony id is tried only when ANDROID_ID gave nothing usable.
			if(isEmpty(deviceId.toString())){
				String deviceName = null;
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					deviceName = tm.getDeviceId();
				} catch (Exception e) {
				}
				if (!isEmpty(deviceName)) {
					deviceId.append(deviceName);
				}
			}

			if (isEmpty(deviceId.toString())) {
				deviceId.append(UUID.randomUUID().toString());
			}
			
			
			prefs.edit().putString(PREFS_DEVICE_ID, deviceId.toString()).commit();
			return deviceId.toString();
		} else {
			return id;
		}
	}

	private boolean isEmpty(String str) {
		return str == null || str.equals("");
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	public void openWebView(final String url) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Built and added on the UI thread; added last, so it sits above the existing
				// children.
				SGWebView webView = new SGWebView(context);
				webView.setLayout(layout);
				webView.setUrl(url);
				layout.addView(webView);
			}
		});
	}


	@Override
	public void openWebView(final String url, final String postData) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SGWebView webView = new SGWebView(context);
				webView.setLayout(layout);
				webView.setUrlWithPost(url, postData);
				layout.addView(webView);
			}
		});
	}

	@Override
	public void checkUpdate() {
		UpdateService.checkUpdate(context);
		isWWANConnect();
	}

	@Override
	public void showInputDialog(String hint, String text, Input.TextInputListener listener) {
		// libGDX takes (listener, title, text, hint): hint becomes the title, the field starts
		// empty and text is shown as the field hint.
		Gdx.input.getTextInput(listener, hint, "", text);
	}

	@Override
	public void showEvaluateDialog() {
		
	}


	@Override
	public void showOkDialog(String title, String text, String buttonText, Runnable callback) {
		AndroidUIFactory.showOkDialog(title, text, buttonText, callback);
	}

	@Override
	public void openUserFeedback(final Runnable runnable) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UserFeedbackView feedbackView = new UserFeedbackView(context);
				feedbackView.setLayout(layout);
				feedbackView.setCallback(runnable);
				layout.addView(feedbackView);
			}
		});
	}

	@Override
	public String getGateway() {
		// The helper gets the context before every lookup.
		WifiHelper.initContext(context);
		return WifiHelper.getGateWay();
	}

	/**
	 * The key and password getters pass AndroidUtils values through without caching.
	 */
	@Override
	public String getEncryptTextureString() {
		return AndroidUtils.getPassward();
	}

	@Override
	public void goToWifiSetting() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});
	}

	@Override
	public void requestScreenOrientation(int orientation) {
		
	}

	@Override
	public boolean isChinese() {
		// Checks only the country, so a zh locale for TW gives "TW" and false.
		return Locale.getDefault().getCountry().equals("CN");
	}

	@Override
	public String getSendMailPwd() {
		return AndroidUtils.getSendMailPwd();
	}

	@Override
	public String getRSAPrivateKeyString() {
		return AndroidUtils.getRSAPrivateKeyString();
	}

	@Override
	public String getRSAPublicKeyString() {
		return AndroidUtils.getRSAPublicKeyString();
	}

	@Override
	public String getDataPassword() {
		return AndroidUtils.getDataPassword();
	}

	@Override
	public void setScreenAlwaysOn(final boolean isOn) {
		// Window flags must be changed on the UI thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isOn) {
					context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	@Override
	public void setScreenBrightness(final float brightness) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// The current mode and brightness are saved before switching to manual mode,
					// once until resetScreenBrightness gives them back.
					// brightness is a 0..1 fraction scaled to 0..255, so 0.5 gives 127. Writing
					// system settings can throw without the permission to do so; the error is
					// printed and ignored.
					boolean saved = originalScreenBrightness != -1;
					if(!saved){
						screenMode = Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE);
					}
					Settings.System.putInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					if(!saved){
						// Read as 0..255 and stored divided by 255, so 255 is saved as 1.0.
						originalScreenBrightness = Settings.System.getInt(context.getContentResolver(), 
							Settings.System.SCREEN_BRIGHTNESS)/255f; 
					}
					Settings.System.putInt(context.getContentResolver(),  
					Settings.System.SCREEN_BRIGHTNESS, (int)(brightness*255));
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void resetScreenBrightness() {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// -1 means no original value is saved (none read yet, or already given back), so
				// there is nothing to restore.
				if(originalScreenBrightness != -1){
					// The mode is restored before the brightness, and the marker is reset so the
					// next setScreenBrightness saves the current values again.
					Settings.System.putInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS_MODE,
					screenMode);
					
					Settings.System.putInt(context.getContentResolver(),  
					Settings.System.SCREEN_BRIGHTNESS, (int)(originalScreenBrightness*255));
					originalScreenBrightness = -1;
				}
			}
		});
	}

	@Override
	public byte[] takeScreenshot() {
		return null;
	}

}
