/*
 * Each instance runs one session command in the background and reports to the connector listener
 * through its own handler.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.akazam.api.ctwifi.CtWifiApi;
import com.akazam.api.ctwifi.WifiUtil;

import java.util.Timer;

/**
 * 中国电信WiFi会话：在后台通过CtWifiApi登录("login", 账号, 密码)、登出("logout")、取消("cancel")。
 * SDK的回调经DialerListener交给LoginMessageHandler；登录后CardInfoTimerTask每秒报告已用和剩余时长。
 * 会话是设备的，登录状态和计时任务为所有实例共用
 */
public final class WifiSessionManager extends AsyncTask<String, Void, Void> {

	/**
	 * Static, so every instance sees the same login state and timer; an AsyncTask runs only once,
	 * so a new instance is needed per command.
	 */
	static boolean loggedIn = false;
	/**
	 * Daemon timer thread, so it does not keep the process alive.
	 */
	static final Timer timer = new Timer("ChinaNetSession", true);
	static CardInfoTimerTask cardInfoTask;
	final Handler handler = new LoginMessageHandler(this);
	final ConnectorListener stateListener;
	final CtWifiApi ctWifiApi;

	public WifiSessionManager(Context context, ConnectorListener stateListener) {
		this.stateListener = stateListener;
		this.ctWifiApi = new CtWifiApi(context, new DialerListener(this));
		// Each new instance replaces the WifiUtil singleton's listener, so only the latest
		// session's handler receives connect notices.
		WifiUtil.getInstance().setWifiListener(new WifiUtilListener(this, handler));
	}

	@Override
	protected Void doInBackground(String... args) {
		// args[0] selects the command; login also reads args[1] and args[2].
		if ("login".equals(args[0])) {
			// Non-zero results are posted to the handler with the code as the message object; a
			// zero result posts nothing here.
			int code = ctWifiApi.login(args[1], args[2]);
			// 账号不能用(非时长卡)，连接器换下一张卡
			if (code != 0)
				handler.obtainMessage(105, code).sendToTarget();
		} else if ("logout".equals(args[0])) {
			ctWifiApi.logout();
		} else if ("cancel".equals(args[0])) {
			// cancel logs out only when logged in, but posts its message either way, so the
			// handler always hears back.
			if (ctWifiApi.isLogined())
				ctWifiApi.logout();
			handler.obtainMessage(107, 0).sendToTarget();
		}
		return null;
	}
}
