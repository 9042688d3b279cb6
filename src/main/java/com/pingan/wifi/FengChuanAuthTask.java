/*
 * Runs a portal login on a background thread and turns the controller's result callbacks into wifi
 * state changes for the listener. The constructor builds the controller and registers this task as
 * its callback. doInBackground calls performRequest, which passes the stored password and token to
 * the controller's login. The controller then reports through onLoginError or onLogoutError, where
 * a null exception means success. Subclasses replace performRequest to send a different request
 * through the same reporting path.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwificore.connector.fengchuan.FengChuanWifiAp;

public class FengChuanAuthTask extends AsyncTask<Void, Void, Void> implements
		PortalCallback {

	/**
	 * 连接结果回调接口
	 */
	private ConnectorListener callback;

	protected WifiPortalController controller;

	private String password;

	private String token;

	public FengChuanAuthTask(final Context context, ConnectorListener callback,
			String password, String token) {
		this.callback = callback;
		this.password = password;
		this.token = token;
		controller = new FengChuanWifiAp(context);
		controller.setCallback(this);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return performRequest();
	}

	protected Void performRequest() {
		WifiCredentials credentials = new WifiCredentials();
		credentials.password = password;
		credentials.token = token;
		controller.login(credentials);
		return null;
	}

	@Override
	public final void onConnected() {
	}

	@Override
	public final void onLoginError(PortalException e) {
		// Detaches this task from the controller before reporting. A null exception is the success
		// case and yields ConnectedWaitValid.
		controller.setCallback(null);
		if (e != null) {
			String errorMessage = e.getErrorMessage();
			// With error message "x", the info text becomes the fixed prefix plus ":x". A null
			// message leaves the colon off.
			callback.onWifiStateChange(WifiType.FENG_CHUAN,
					WifiState.ConnectFail, ErrorCode.None,
					new WifiStateInfo("丰川" + "登录失败"
							+ (errorMessage == null ? "" : (":" + errorMessage)), "", null));
		} else {
			callback.onWifiStateChange(WifiType.FENG_CHUAN,
					WifiState.ConnectedWaitValid, ErrorCode.None,
					new WifiStateInfo("", "", null));
		}
	}

	@Override
	public final void onLogoutError(PortalException e) {
		controller.setCallback(null);
		if (e != null) {
			String errorMessage = e.getErrorMessage();
			callback.onWifiStateChange(WifiType.FENG_CHUAN,
					WifiState.DisconnectFail, ErrorCode.None,
					new WifiStateInfo("丰川" + "登出失败"
							+ (errorMessage == null ? "" : (":" + errorMessage)), "", null));
		} else {
			callback.onWifiStateChange(WifiType.FENG_CHUAN,
					WifiState.Disconnected, ErrorCode.None,
					new WifiStateInfo("丰川" + "下线成功", "", null));
		}
	}
}
