/*
 * Mobile-data popup listener whose allow choice turns mobile data on and, two seconds later,
 * starts the account fetch through DelayedRetryTask. Close and decline do nothing.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 允许使用流量按钮监听器 */
public final class MobileDataEnableListener implements MobileDataPopupListener {

	final PingAnWifiActivity activity;

	public MobileDataEnableListener(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onCloseClicked() {
	}

	@Override
	public final void onAllowedClicked() {
		activity.setMobileDataStatus(activity.getBaseContext(), true);
		activity.handler.postDelayed(new DelayedRetryTask(this), 2000L);
	}

	@Override
	public final void onNotAllowedClicked() {
	}
}
