/*
 * Stand-in for the NewBridge WISPr roaming SDK's RoamingsImpl, which no registry serves. A plain
 * sign-in stand-in: it keeps the login state (logged in or not, at which hotspot), takes the
 * hotspot the device is on as its WISPr hotspot, accepts an account with a name and a password
 * and refuses one without, and answers with the codes of Roamings. The WISPr gateway is the
 * stand-in server (stubs/server): logging in or off there is its control
 * http://localhost:8090/stand-in/login|logout?ssid=<the hotspot>.
 */
package com.wifi.newbridgenet.wispr.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.wifi.newbridgenet.wispr.Roamings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class RoamingsImpl implements Roamings {

	static final String GATEWAY = "http://localhost:8090/stand-in/";
	/** The hotspot the device is logged in at (null: not logged in), the device's, for every instance. */
	private static String loggedInSsid;
	private final Context context;

	public RoamingsImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public int initialize() {
		return 0;
	}

	/** The stand-in has no profiles and no update server: nothing to set. */
	@Override
	public void setProfileId(String profileId) {
	}

	@Override
	public void setUpdateServer(String url) {
	}

	@Override
	public int isWISPrSSID(String ssid) {
		WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return info != null && ssid != null && ("\"" + ssid + "\"").equals(info.getSSID()) ? 1 : 0;
	}

	@Override
	public int login(String ssid, String user, String password) {
		if (user == null || user.isEmpty() || password == null || password.isEmpty())
			return 100;
		if (!gateway("login", ssid))
			return 102;
		loggedInSsid = ssid;
		return 0;
	}

	@Override
	public int isLogin() {
		return loggedInSsid != null ? 0 : 1;
	}

	@Override
	public int logoff() {
		if (loggedInSsid == null)
			return 1;
		if (!gateway("logout", loggedInSsid))
			return 102;
		loggedInSsid = null;
		return 0;
	}

	@Override
	public void release() {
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
