/*
 * Handles the result of an async network check. A non-null result goes to the activity's
 * has-network path. Null sets state 24, and if auto-connect was requested it logs an event and
 * starts connecting.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

public final class AutoConnectCallback implements IBasicAsyncTask {

	final PingAnWifiActivity activity;
	private final boolean autoConnect;

	public AutoConnectCallback(PingAnWifiActivity activity, boolean autoConnect) {
		this.activity = activity;
		this.autoConnect = autoConnect;
	}

	@Override
	public void callback(Object result) {
		if (result != null) {
			PingAnWifiActivity.onFindApHasNet(activity);
		} else {
			PingAnWifiActivity.setState(activity, 24);
			if (autoConnect) {
				AnalyticsUtils.trackEvent(
						activity.getApplication(), "主页", "自动连接", null);
				activity.connect();
			}
		}
	}

}
