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

import com.wifi.newbridgenet.wispr.Roamings;

import standin.Gateway;

public final class RoamingsImpl implements Roamings {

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
		return ssid != null && ssid.equals(Gateway.currentSsid(context)) ? 1 : 0;
	}

	@Override
	public int login(String ssid, String user, String password) {
		if (user == null || user.isEmpty() || password == null || password.isEmpty())
			return 100;
		if (!Gateway.call("login", ssid))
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
		if (!Gateway.call("logout", loggedInSsid))
			return 102;
		loggedInSsid = null;
		return 0;
	}

	@Override
	public void release() {
	}

}
