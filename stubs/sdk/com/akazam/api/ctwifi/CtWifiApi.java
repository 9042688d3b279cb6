/*
 * Stand-in for the China Telecom (ChinaNet) Wi-Fi dialer SDK's CtWifiApi, which no registry
 * serves. A plain sign-in stand-in with the members the app calls: it keeps the login state
 * (logged in or not, at which hotspot, since when), accepts an account with a number and a
 * password and refuses one without (login() returns 1, the account is unusable), and answers
 * through the app's IDialerListener: onLoginResult 0 logged in, 2 the gateway did not answer;
 * onLogoutStatusMessage 101 logged out, 102 failed. A login here allows 120 minutes; once they are
 * used up the gateway ends the session and onConnectionLost follows (seen on the next time query). The
 * operator's gateway is the stand-in server (stubs/server): logging in or out there is its control
 * http://localhost:8090/stand-in/login|logout?ssid=<the hotspot the device is on>.
 */
package com.akazam.api.ctwifi;

import android.content.Context;
import android.os.SystemClock;

import standin.Gateway;

public final class CtWifiApi {

	public interface IDialerListener {
		void onLoginStatusMessage(int statusCode, int step, int totalStep);

		void onLoginResult(int code);

		void onConnectionLost();

		void onLicenceStateMessage(int state);

		void onLogoutStatusMessage(int statusCode);
	}

	static final int ALLOWED_SECONDS = 120 * 60;
	/** The session is the device's, shared by every instance: hotspot (null: not logged in), start. */
	private static String loggedInSsid;
	private static long loginAt;
	private final Context context;
	private final IDialerListener listener;

	public CtWifiApi(Context context, IDialerListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/** 0: dialing, the result follows through onLoginResult; 1: the account is refused. */
	public int login(String user, String password) {
		if (user == null || user.isEmpty() || password == null || password.isEmpty())
			return 1;
		String ssid = Gateway.currentSsid(context);
		WifiUtil.getInstance().linkChanged(ssid != null);
		if (!Gateway.call("login", ssid)) {
			listener.onLoginResult(2);
			return 0;
		}
		loggedInSsid = ssid;
		loginAt = SystemClock.elapsedRealtime();
		listener.onLoginResult(0);
		return 0;
	}

	public void logout() {
		boolean done = loggedInSsid != null && Gateway.call("logout", loggedInSsid);
		if (done)
			loggedInSsid = null;
		listener.onLogoutStatusMessage(done ? 101 : 102);
	}

	public String getStatusMsg(int code) {
		return code == 0 ? "登录成功" : code == 1 ? "账号不可用" : "网络不通";
	}

	public boolean isLogined() {
		return loggedInSsid != null;
	}

	/** Seconds since the login, 0 when not logged in. */
	public int getLoginTime() {
		return isLogined() ? (int) ((SystemClock.elapsedRealtime() - loginAt) / 1000) : 0;
	}

	/** Seconds this login has left; at 0 the session ends and the connection is lost. */
	public int getTimeLeft() {
		int left = isLogined() ? Math.max(0, ALLOWED_SECONDS - getLoginTime()) : 0;
		if (isLogined() && left == 0) {
			Gateway.call("logout", loggedInSsid);
			loggedInSsid = null;
			listener.onConnectionLost();
		}
		return left;
	}

}
