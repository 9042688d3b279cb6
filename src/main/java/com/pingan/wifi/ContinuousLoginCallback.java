/*
 * Handles the connectivity check that comes before continuous login. Null means no network: the
 * activity enters state 14 and shows a popup wired to its mobile-data listener. Any other result
 * starts the account fetch.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

public final class ContinuousLoginCallback implements IBasicAsyncTask {

	final PingAnWifiActivity activity;

	public ContinuousLoginCallback(PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(Object result) {
		if (result == null) {
			PingAnWifiActivity.logTrace("网络不通，提示用户打开数据业务");
			PingAnWifiActivity.setState(activity, 14);
			PingAnWifiActivity.showPopup(activity,
					PingAnWifiActivity.getMobileDataEnableListener(activity));
		} else {
			PingAnWifiActivity.logTrace("开始进行持续登陆并拿卡");
			PingAnWifiActivity.startAccountFetch(activity);
		}
	}
}
