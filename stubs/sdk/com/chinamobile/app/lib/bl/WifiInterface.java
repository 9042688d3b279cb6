/*
 * Stand-in for the China Mobile (CMCC) WLAN login SDK's WifiInterface, which no registry serves.
 * A plain sign-in stand-in with the members the app calls: it keeps the login state (logged in
 * or not, at which hotspot), accepts a non-empty account and refuses an empty one, and answers
 * through the app's Handler with the codes and JSON the app reads: login what 0 logged in, 1
 * refused; logout what 1 logged out, 2 failed. The operator's gateway is the stand-in server
 * (stubs/server): logging in or out there is its control
 * http://localhost:8090/stand-in/login|logout?ssid=<the hotspot the device is on>.
 */
package com.chinamobile.app.lib.bl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.app.lib.util.SettingUtility;

import org.json.JSONObject;

import java.util.Map;

import standin.Gateway;

public final class WifiInterface {

	private static Context context;
	private static String serverUrl = "";
	/** The hotspot the device is logged in at, null when not logged in. */
	private static String loggedInSsid;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void initEnv(String url, String env) {
		serverUrl = String.valueOf(url);
	}

	/** 1: logged in already; 0: ready to log in. */
	public static int checkEnv(int timeoutMs) {
		return loggedInSsid != null ? 1 : 0;
	}

	public static void doLogon(Handler handler, String userInfo, int timeoutMs) {
		String ssid = Gateway.currentSsid(context);
		if (userInfo == null || userInfo.isEmpty()) {
			reply(handler, 1, "账号为空");
		} else if (!Gateway.call("login", ssid)) {
			reply(handler, 1, "网络不通");
		} else {
			loggedInSsid = ssid;
			reply(handler, 0, "");
		}
	}

	public static void doLogout(Handler handler, String userInfo, int timeoutMs) {
		if (loggedInSsid == null || userInfo == null || userInfo.isEmpty()) {
			reply(handler, 2, "未登录");
		} else if (!Gateway.call("logout", loggedInSsid)) {
			reply(handler, 2, "网络不通");
		} else {
			loggedInSsid = null;
			reply(handler, 1, "");
		}
	}

	public static String getUserInfo() {
		return SettingUtility.getUserInfo();
	}

	public static void setUserInfo(String user) {
		SettingUtility.setUserInfo(user);
	}

	private static void reply(Handler handler, int what, String reason) {
		String json = new JSONObject(Map.of("reason", reason, "urlstr", serverUrl, "params", "", "result",
				String.valueOf(what), "error", reason)).toString();
		if (SettingUtility.isDebug())
			Log.d("WifiInterface", what + " " + json);
		Message.obtain(handler, what, json).sendToTarget();
	}

}
