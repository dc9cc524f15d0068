/*
 * Contract for services only the host platform can supply: dialogs, toasts, network status, screen
 * brightness and orientation, sharing, web views, screenshots, version and device data, and keys.
 * Shared code fetches the implementation through PlatformManager.getInterface.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Input;

public interface PlatformInterface{

	public void showToast(String text);

	public void showInputDialog(String title, String text, Input.TextInputListener listener);

	public boolean isWifiConnect();

	public boolean isWWANConnect();

	public void showDialg(String message, String negativeText, Runnable runnable);

	public void showOkDialog(String title, String message, String onText, Runnable runnable);

	public void resetScreenBrightness();

	public void setScreenBrightness(float alpha);

	public void showEvaluateDialog();

	public void checkUpdate();

	public void openUserFeedback(Runnable runnable);

	public String getSendMailPwd();

	/**
	 * Decides whether I18N.init loads the Chinese or the English bundle.
	 */
	public boolean isChinese();

	public void openSystemShare(String title, String message, String path);

	public void openWebView(String title, String url);

	public void openWebView(String url);

	/**
	 * Must return encoded image bytes, because Utils builds a Pixmap from them on iOS.
	 */
	public byte[] takeScreenshot();

	public String getWritablePath();

	public String getCollectUserData();

	public String getRSAPublicKeyString();

	public String getRSAPrivateKeyString();

	public String getVersionName();

	public int getVersionCode();
    /**
     * 设置屏幕是否常亮
     * @param isAlwaysOn 是否常亮
     */
	public void setScreenAlwaysOn(boolean isAlwaysOn);

    /**
     * 获取内置秘钥key
     */
	public String getEncryptTextureString();

    /**
     * 获取渠道号
     */
	public String getGateway();

    /**
     * 打开wifi设置
     */
	public void goToWifiSetting();

    /**
     * 获取网络类型
     */
	public String getNetworkType();

    /**
     * 获取系统版本
     */
	public String getSystemVersion();

    /**
     * 获取设备类型
     */
	public String getDeviceType();

    /**
     * 设置屏幕方向
     */
	public void requestScreenOrientation(int orientation);

	/**
	 * Values to pass to requestScreenOrientation.
	 */
	public static final int screen_orientation_landscape = 1;
	public static final int screen_orientation_portrait = 2;
	public static final int screen_orientation_reverseLandscape = 3;


	/**
	 * 获取元数据
	 */
	public String getMetaData(String key);


	public String getDataPassword();


	/**
	 * Network type strings.
	 */
	public static final String network_type_none = "none";
	public static final String network_type_wifi = "wifi";
	public static final String network_type_wwan = "wwan";
}
