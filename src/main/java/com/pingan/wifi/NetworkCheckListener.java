/*
 * Network-check popup listener. Close and decline both set state 12, while the connect choice
 * waits two seconds and then runs NetworkCheckTask to connect to Wi-Fi.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 网络检测窗口监听器 */
public final class NetworkCheckListener implements MobileDataPopupListener {

	final PingAnWifiActivity activity;

	public NetworkCheckListener(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNotAllowedClicked() {
		PingAnWifiActivity.setState(activity, 12);
	}
	
    /** 连接按钮点击 */
	@Override
	public final void onAllowedClicked() {
        activity.handler.postDelayed(new NetworkCheckTask(this), 2000L);
	}

	@Override
	public final void onCloseClicked() {
		PingAnWifiActivity.setState(activity, 12);
	}
}
