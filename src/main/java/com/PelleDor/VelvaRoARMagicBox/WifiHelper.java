/*
 * Static helper that reports the current Wi-Fi gateway as a dotted string. initContext must be
 * called before getGateWay, because context is read without a null check.
 */
package com.PelleDor.VelvaRoARMagicBox;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 网关地址。ConnectionHelper 用它判断连的是哪种网络。
 */
public class WifiHelper {
	private static Context context;

	public static void initContext(Context ctx) {
		// Keeps the application context rather than the activity passed in.
		context = ctx.getApplicationContext();
	}

	/**
	 * 当前 Wi-Fi 的网关，点分十进制（如 "192.168.1.1"）；没有连 Wi-Fi 时为 ""。
	 */
	public static String getGateWay() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		if (dhcpInfo == null || dhcpInfo.gateway == 0) {
			return "";
		}
		// DhcpInfo 里的地址是小端序：最低字节是第一段
		int gateway = dhcpInfo.gateway;
		return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "."
				+ ((gateway >>> 24) & 0xff);
	}
}
