/*
 * Receives WifiUtil callbacks for a session; only connect-state changes do anything, and the other
 * callbacks are empty.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.akazam.api.ctwifi.WifiUtil;

public final class WifiUtilListener implements WifiUtil.IWifiListener {
	
	final WifiSessionManager session;
	private Handler handler;

	public WifiUtilListener(WifiSessionManager session, Handler handler)
	{
		this.session = session;
		this.handler = handler;
	}

	/*
	 * 连接成功后发出通知，并停止扫描
	 */
	public final void onStateChange(boolean isConnect) {
		// On connect, message 100 with a text is posted to the session's handler; scanning is
		// stopped on every call, connected or not.
		if (isConnect)
		{
			this.handler.sendMessage(Message.obtain(this.handler, 100, "已连接ChinaNet"));
			WifiUtil.getInstance().StopScan();
		}
		WifiUtil.getInstance().StopScan();
	}

	public final void OnLinkSpeed(int czSpeed) {
	}

	public final void OnSetRSSI(int rssi) {
	}

	@Override
	public void onWifiDisable() {
	}

	@Override
	public void onObtainIp() {
	}

}
