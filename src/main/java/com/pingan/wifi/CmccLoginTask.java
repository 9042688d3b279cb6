/*
 * Runs the China Mobile SDK login or logout on a background thread, chosen by the first argument.
 * Login checks the environment first and starts a logon only when the SDK reports status 0. Logout
 * asks the SDK to log out and then posts code -1000 to the logout handler. Progress text reaches
 * the listener through notifyMessage.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.bl.WifiInterface;
import com.chinamobile.app.lib.util.SettingUtility;

public final class CmccLoginTask extends AsyncTask<String, Void, Void> {
	ConnectorListener listener;
	private Context context;
	private ResultCallback callback;
	public String phoneNumber;
	private Handler loginHandler = new CmccLoginHandler(this);
	protected Handler logoutHandler = new CmccLogoutHandler(this);
	private String environment;

	void notifyMessage(String message) {
		listener.onMsg(WifiType.CMCC, message);
	}

	/**
	 * The SDK receives the context first, then its server URL and environment, and SDK debug mode
	 * is switched off.
	 */
	public CmccLoginTask(Context context, ConnectorListener listener, String environment) {
		this.context = context;
		this.environment = environment;
		WifiInterface.init(context);
		Logger.logDebug("WifiSdk", "WifiType.CMCC.serverUrl=" + WifiType.CMCC.serverUrl);
		WifiInterface.initEnv(WifiType.CMCC.serverUrl, environment);
		this.listener = listener;
		SettingUtility.setIsDebug(false);
		Logger.debug("new CMCCAsyncTask ");
	}

	public static void logDebug(String msg) {
		Logger.logDebug("wifi", msg);
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (callback != null)
			callback.onResult(result);
	}

	private Void runTask(String... params) {
		Logger.debugObject(params);
		if (params.length == 0) {
			return null;
		}
		String userInfo = null;
		// Login needs the user info at index 1; a missing entry throws and is reported through
		// sendErrorMessage like any other exception.
		if (params[0].equalsIgnoreCase("login")) {
			try {
				userInfo = params[1];
				this.notifyMessage("\u79FB\u52A8\u4FE1\u53F7 \u5F00\u59CB\u767B\u5165\u79FB\u52A8");
				Logger.info("yd login start");

				// The environment check waits up to 5000 ms. Status -1, 1 and 2 end with code 2001
				// on the login handler, status 1 with null text. Status 0 hands the logon to the
				// SDK with a 10000 ms timeout, and any other status sends nothing.
				int status = WifiInterface.checkEnv(5000);
				Logger.info("yd login checkEnv " + status);
				Logger.debug("dologin --- status:" + status);
				this.notifyMessage("\u79FB\u52A8\u4FE1\u53F7 \u79FB\u52A8SDK checkEnv() \u8FD4\u56DE status \uFF1A" + status);
				switch (status) {
				case -1:
					sendErrorMessage("\u7F51\u7EDC\u4E0D\u901A");
					this.notifyMessage("\u79FB\u52A8sdk\u8FD4\u56DE \uFF0D1 \u7F51\u7EDC\u4E0D\u901A");
					break;
				case 1:
					sendErrorMessage(null);
					this.notifyMessage("\u79FB\u52A8\u4FE1\u53F7 \u79FB\u52A8SDK \u8FD4\u56DE1 \u6B63\u5728\u4F7F\u7528cmcc\u73AF\u5883\uFF0C\u4E14\u5DF2\u7ECF\u6210\u529F \u8BA4\u8BC1 \u8868\u793A\u5DF2\u7ECF\u8FDE\u63A5\u6210\u529F");
					break;
				case 2:
					sendErrorMessage("\u975E\u79FB\u52A8\u7F51\u7EDC");
					this.notifyMessage("\u79FB\u52A8\u4FE1\u53F7 \u79FB\u52A8SDK \u8FD4\u56DE2 \u975E cmcc\u7F51\u7EDC \u4E0D\u767B\u5165");
					break;
				case 0:
					this.notifyMessage("\u79FB\u52A8\u4FE1\u53F7 \u79FB\u52A8SDK doLogon() \u7B49\u5F85\u79FB\u52A8sdk\u56DE\u8C03");
					WifiInterface.doLogon(loginHandler, userInfo, 10000);
					break;
				}
				this.phoneNumber = params[1];
			} catch (Exception e) {
				e.printStackTrace();
				sendErrorMessage(e.toString());
			}
		} else if (params[0].equalsIgnoreCase("logout")) {
			this.phoneNumber = params[1];
			Logger.info("yd logout start");
			this.notifyMessage("\u79FB\u52A8 \u5F00\u59CB\u767B\u51FA");
			userInfo = WifiInterface.getUserInfo();
			WifiInterface.doLogout(logoutHandler, userInfo, 10000);
			// Posted right after doLogout returns, independent of the SDK's own reply to the
			// logout handler.
			logoutHandler.sendEmptyMessage(-1000);
		}
		return null;
	}

	private void sendErrorMessage(String errMsg) {
		Message message = Message.obtain();
		message.obj = errMsg;
		message.what = 2001;
		loginHandler.sendMessage(message);
	}

	@Override
	protected final Void doInBackground(String... params) {
		return runTask(params);
	}

	// 拼接移动登录失败的提示，原因为空时只返回前缀
	static String loginFailMessage(String reason) {
		// For example, reason "timeout" yields the fixed prefix followed by ":timeout".
		return "\u79fb\u52a8\u767b\u5f55\u5931\u8d25" + (reason == null ? "" : ":" + reason);
	}
}
