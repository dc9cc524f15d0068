/*
 * Classifies the connection by the platform's gateway address and probes TCP reachability; the two
 * availability checks build on getCurrentConnectionStatus.
 */
package com.zalvefen.magicbox.utils;

import com.zalvefen.magicbox.platform.PlatformManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.welnetia.framework.Logger;
import org.welnetia.framework.PlatformInterface;

public class ConnectionHelper {
	public static final int SG_CAR = 1;
	public static final int NONE = 3;
	public static final int ROUT = 2;

	public static int getCurrentConnectionStatus() {
		String ipaddress = "";
		int status = NONE;
		// A missing platform interface or an empty gateway leaves NONE; one fixed gateway address
		// gives SG_CAR instead of ROUT, so isWifiAvailable is false there.
		if (PlatformManager.getInterface(PlatformInterface.class) != null) {
			ipaddress = PlatformManager.getInterface(PlatformInterface.class).getGateway();
			if (!StringUtils.isEmpty(ipaddress)) {
				status = ROUT;
				if (ipaddress.equals("10.10.8.1"))
					status = SG_CAR;
			}
		}
		Logger.log("connect status:  ", status + "   gateway : " + ipaddress);
		return status;
	}

	public static boolean isWifiAvailable() {
		return getCurrentConnectionStatus() == ROUT;
	}

	public static boolean isNetworkAvailable() {
		// Mobile data counts as available outright, Wi-Fi only with a ROUT gateway, and any other
		// type returns false.
		String networkState = PlatformManager.getInterface(PlatformInterface.class).getNetworkType();
		if ("none".equals(networkState))
			return false;
		else if ("wwan".equals(networkState))
			return true;
		else if ("wifi".equals(networkState))
			return getCurrentConnectionStatus() == ROUT;
		return false;
	}

	public static boolean existsAddress(String ipAddress, int port) {
		boolean status = false;
		try {
			Socket s = new Socket();
			// Waits at most 200 ms; a refused, unresolved or timed-out connect is logged and
			// yields false.
			s.connect(new InetSocketAddress(ipAddress, port), 200);
			s.close();
			status = true;
		} catch (IOException e) {
			Logger.error(e.getClass().toString(), e.getMessage());
		}
		return status;
	}
}
