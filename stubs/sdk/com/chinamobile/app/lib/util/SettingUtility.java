/*
 * Stand-in for the China Mobile (CMCC) WLAN login SDK's SettingUtility, which no registry serves:
 * the SDK's settings, here the debug switch and the stored user (account) only.
 */
package com.chinamobile.app.lib.util;

public final class SettingUtility {

	static boolean debug;
	private static String userInfo = "";

	public static void setIsDebug(boolean on) {
		debug = on;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setUserInfo(String user) {
		userInfo = user == null ? "" : user;
	}

	public static String getUserInfo() {
		return userInfo;
	}
}
