/*
 * Collects the non-empty fields into a map, each under a fixed label, and passes the map to the
 * SDK callback's onEvent when WifiSdk has a callback; otherwise nothing is reported. The shorter
 * overload leaves the account, option and MAC fields null. maskMiddle shortens a string for
 * display.
 */
package com.pingan.wifi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public final class TraceReporter {
	public static void reportEvent(Context context, String eventId,
			String eventLabel, String strategyCode, String ssid,
			String supplierInfo) {
		reportEvent(context, eventId, eventLabel, strategyCode, ssid,
				supplierInfo, null, null, null);
	}

	public static void reportEvent(Context context, String eventId,
			String eventLabel, String strategyCode, String ssid,
			String supplierInfo, String userAccount, String optionInfo,
			String macAddress) {
		SdkCallback sdkCallback;
		HashMap<String, String> option = new HashMap<String, String>();
		if (!TextUtils.isEmpty(strategyCode)) {
			option.put("失败原因", strategyCode);
		}

		if (!TextUtils.isEmpty(ssid)) {
			option.put("SSID", ssid);
		}

		if (!TextUtils.isEmpty(supplierInfo)) {
			option.put("供应商信息", supplierInfo);
		}

		if (!TextUtils.isEmpty(userAccount)) {
			option.put("供应商账号信息", userAccount);
		}

		if (!TextUtils.isEmpty(null)) {
			option.put("选择内容", null);
		}

		if (!TextUtils.isEmpty(optionInfo)) {
			option.put("连接时长", optionInfo);
		}

		if (!TextUtils.isEmpty(macAddress)) {
			option.put("MAC地址", macAddress);
		}

		// The map is passed even when it is empty, so the event still goes out as long as a
		// callback exists.
		if ((sdkCallback = WifiSdk.getInstance().getSdkCallback()) != null) {
			sdkCallback.onEvent(context, eventId, eventLabel, option);
		}
	}

	public static String maskMiddle(String str) {
		String ret;
		int length;
		if (str == null) {
			ret = null;
		} else if ((length = str.length()) <= 6) {
			ret = str;
		} else {
			// Keeps three characters at each end, so "abcdefgh" becomes "abc**fgh". Strings of six
			// characters or fewer come back unchanged, and null stays null.
			ret = str.substring(0, 3) + "**" + str.substring(length - 3);
		}
		return ret;
	}
}
