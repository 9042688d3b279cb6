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
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.app.lib.util.SettingUtility;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class WifiInterface {

	static final String GATEWAY = "http://localhost:8090/stand-in/";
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
		String ssid = currentSsid();
		if (userInfo == null || userInfo.isEmpty()) {
			reply(handler, 1, "账号为空");
		} else if (!gateway("login", ssid)) {
			reply(handler, 1, "网络不通");
		} else {
			loggedInSsid = ssid;
			reply(handler, 0, "");
		}
	}

	public static void doLogout(Handler handler, String userInfo, int timeoutMs) {
		if (loggedInSsid == null || userInfo == null || userInfo.isEmpty()) {
			reply(handler, 2, "未登录");
		} else if (!gateway("logout", loggedInSsid)) {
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

	private static String currentSsid() {
		WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
	}

	private static boolean gateway(String action, String ssid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(GATEWAY + action + "?ssid=" + URLEncoder.encode(ssid, "UTF-8")).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			return c.getResponseCode() == 200;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
