/*
 * Stand-in for the phone's start (MainActivity): registers the desktop stand-ins in
 * PlatformManager and runs the game on libGDX's LWJGL3 backend at 1136x640, with the working
 * directory at src/main/assets. Settings are system properties (README).
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;
import com.zalvefen.magicbox.platform.WXShare;

import java.io.File;

import org.welnetia.framework.PlatformInterface;

public class DesktopLauncher {

	public static void main(String[] args) {
		registerServices();
		new Lwjgl3Application(new DesktopPhone(new VelvaRo3DBox()), config());
	}

	public static void registerServices() {
		PlatformManager.register(PlatformInterface.class, new DesktopPlatformInterface());
		PlatformManager.register(CameraInterface.class,
				new DesktopCameraInterface(new File(System.getProperty("velvaro.card.dir", "card"))));
		PlatformManager.register(TalkingData.class, new DesktopTalkingData());
		PlatformManager.register(WXShare.class, new DesktopWXShare());
	}

	/** 1136x640; the app's Preferences go to -Dvelvaro.prefs.dir (default ~/.velvaro/prefs). */
	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1136, 640);
		config.setTitle("VelvaRo AR Magic Box (desktop phone stand-in)");
		config.setPreferencesConfig(System.getProperty("velvaro.prefs.dir",
				System.getProperty("user.home") + File.separator + ".velvaro" + File.separator + "prefs"),
				Files.FileType.Absolute);
		return config;
	}
}
