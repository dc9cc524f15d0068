/*
 * Stand-in for the phone's platform services (AndroidPlatformInterface): answers from this
 * desktop and from system properties (see README, "Desktop phone stand-in").
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.welnetia.framework.PlatformInterface;

public class DesktopPlatformInterface implements PlatformInterface {
	private boolean updateChecked;

	public void showToast(String text) {
		Gdx.app.log("toast", text);
	}

	public void showInputDialog(String title, String text, Input.TextInputListener listener) {
		Gdx.input.getTextInput(listener, title, "", text);
	}

	public boolean isWifiConnect() {
		return network_type_wifi.equals(getNetworkType());
	}

	public boolean isWWANConnect() {
		return network_type_wwan.equals(getNetworkType());
	}

	public void showDialg(String message, String negativeText, Runnable runnable) {
		Gdx.app.log("dialog", message + " [" + negativeText + "]");
	}

	public void showOkDialog(String title, String message, String onText, Runnable runnable) {
		Gdx.app.log("dialog", title + ": " + message + " [" + onText + "]");
	}

	public void resetScreenBrightness() {
		Gdx.app.log("screen", "brightness reset");
	}

	public void setScreenBrightness(float alpha) {
		Gdx.app.log("screen", "brightness " + alpha);
	}

	public void showEvaluateDialog() {
		Gdx.app.log("dialog", "evaluate");
	}

	/** Records that an update check was asked for; the desktop has no store to ask. */
	public void checkUpdate() {
		updateChecked = true;
		Gdx.app.log("update", "check asked, network " + getNetworkType());
	}

	public boolean isUpdateChecked() {
		return updateChecked;
	}

	public void openUserFeedback(Runnable runnable) {
		Gdx.app.log("feedback", "opened");
	}

	/** The desktop holds no mail password. */
	public String getSendMailPwd() {
		return null;
	}

	public boolean isChinese() {
		return "CN".equals(Locale.getDefault().getCountry());
	}

	public void openSystemShare(String title, String message, String path) {
		Gdx.app.log("share", title + ": " + message + " " + path);
	}

	public void openWebView(String title, String url) {
		Gdx.net.openURI(url);
	}

	public void openWebView(String url) {
		Gdx.net.openURI(url);
	}

	/** Like Android: the game reads the frame buffer itself. */
	public byte[] takeScreenshot() {
		return null;
	}

	/** velvaro.writable.dir, default ~/.velvaro/sdcard; created if missing, ends with a separator. */
	public String getWritablePath() {
		String dir = System.getProperty("velvaro.writable.dir",
				System.getProperty("user.home") + File.separator + ".velvaro" + File.separator + "sdcard");
		new File(dir).mkdirs();
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public String getCollectUserData() {
		return System.getProperty("user.name") + "_" + System.getProperty("os.name");
	}

	/** The desktop holds no keys. */
	public String getRSAPublicKeyString() {
		return null;
	}

	public String getRSAPrivateKeyString() {
		return null;
	}

	/** velvaro.version, default 1.0.0. */
	public String getVersionName() {
		return System.getProperty("velvaro.version", "1.0.0");
	}

	/** velvaro.version.code, default 1. */
	public int getVersionCode() {
		return Integer.getInteger("velvaro.version.code", 1);
	}

	public void setScreenAlwaysOn(boolean isAlwaysOn) {
		Gdx.app.log("screen", "always on " + isAlwaysOn);
	}

	/** Desktop textures are plain files. */
	public String getEncryptTextureString() {
		return null;
	}

	/** velvaro.gateway, else this machine's default gateway from /proc/net/route, else 0.0.0.0. */
	public String getGateway() {
		String gateway = System.getProperty("velvaro.gateway");
		if (gateway != null) {
			return gateway;
		}
		try {
			List<String> lines = Files.readAllLines(new File("/proc/net/route").toPath(), StandardCharsets.US_ASCII);
			for (String line : lines) {
				String[] f = line.trim().split("\\s+");
				if (f.length > 2 && "00000000".equals(f[1])) {
					long g = Long.parseLong(f[2], 16);
					return (g & 255) + "." + (g >> 8 & 255) + "." + (g >> 16 & 255) + "." + (g >> 24 & 255);
				}
			}
		} catch (IOException | RuntimeException e) {
			Gdx.app.log("gateway", e.toString());
		}
		return "0.0.0.0";
	}

	public void goToWifiSetting() {
		Gdx.app.log("wifi", "settings opened");
	}

	/** velvaro.network: wifi (default), wwan or none. */
	public String getNetworkType() {
		return System.getProperty("velvaro.network", network_type_wifi);
	}

	public String getSystemVersion() {
		return System.getProperty("os.version");
	}

	public String getDeviceType() {
		return System.getProperty("os.name") + " " + System.getProperty("os.arch");
	}

	public void requestScreenOrientation(int orientation) {
		Gdx.app.log("screen", "orientation " + orientation);
	}

	/** velvaro.meta.KEY (e.g. velvaro.meta.TD_CHANNEL_ID), else null. */
	public String getMetaData(String key) {
		return System.getProperty("velvaro.meta." + key);
	}

	public String getDataPassword() {
		return null;
	}
}
