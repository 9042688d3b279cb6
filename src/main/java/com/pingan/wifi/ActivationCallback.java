package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 激活卡回调 */
public final class ActivationCallback implements IBasicAsyncTask {

	final PingAnWifiActivity activity;

	public ActivationCallback(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(final Object result) {
		// Any non-null result selects state 21 and continues. Null selects 22 and offers mobile
		// data, over which the SMS login popup opens (MobileDataFallbackListener).
		if (result != null) {
			PingAnWifiActivity.setState(activity, 21);
			PingAnWifiActivity.onNotFindApHasNet(activity);
		} else {
			PingAnWifiActivity.setState(activity, 22);
			PingAnWifiActivity.showPopup(activity, PingAnWifiActivity.getCheckNetListener(activity));
		}
	}
}
