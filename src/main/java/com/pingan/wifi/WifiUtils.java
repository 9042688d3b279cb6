/*
 * Reads the SSID of the current Wi-Fi connection and reads or switches the mobile data setting,
 * each through a system service taken from the application context, while the connected check is
 * handed to WifiSdk. setMobileDataEnabled attempts the switch, logs a refused permission instead
 * of throwing, and reports the outcome by reading the setting back.
 */
package com.pingan.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 当前网络：连接的SSID和移动数据开关
 */
public final class WifiUtils {

	/**
	 * 当前连接的SSID（不带引号），未连接时为null
	 */
	public static String getSsid(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		// WifiManager reports UNKNOWN_SSID when no network is joined or the name can't be read, so
		// that value is treated the same as a missing name.
		if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
			return null;
		}
		// The platform returns UTF-8 names wrapped in double quotes, so "\"Cafe\"" becomes Cafe.
		// The pattern strips at most one leading and one trailing quote, and a name without quotes
		// passes through unchanged.
		return ssid.replaceAll("^\"|\"$", "");
	}

	public static String getCurrentSsid(Context context) {
		return getSsid(context);
	}

	public static boolean isWifiConnected(Context context) {
		return WifiSdk.isWifiConnected(context);
	}

	public static boolean isMobileDataEnabled(Context context) {
		return telephony(context).isDataEnabled();
	}

	public static boolean isMobileDataOn(Context context) {
		return isMobileDataEnabled(context);
	}

	public static boolean enableMobileData(Context context) {
		return setMobileDataEnabled(context, true);
	}

	/**
	 * 打开或关闭移动数据，返回是否已是所要的状态
	 */
	public static boolean setMobileDataEnabled(Context context, boolean enabled) {
		try {
			telephony(context).setDataEnabled(enabled);
		} catch (SecurityException e) {
			Logger.errorThrowable("setDataEnabled", e);
		}
		// The result comes from reading the setting back, not from the call. With enabled=true and
		// data already on, this gives true even after a SecurityException. A refused switch away
		// from the current state gives false.
		return isMobileDataEnabled(context) == enabled;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
}
