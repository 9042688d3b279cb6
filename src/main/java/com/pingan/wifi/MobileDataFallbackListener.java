/*
 * Mobile-data popup listener for the activation path. Allowing turns mobile data on and shows the
 * activity's login dialog, while close and decline do nothing.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 从激活页进入流量流程监听器 */
public final class MobileDataFallbackListener implements MobileDataPopupListener {

	final PingAnWifiActivity activity;

	public MobileDataFallbackListener(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

    /** 流量开关 关闭点击 */
	@Override
	public final void onCloseClicked() {

	}

    /** 流量开关 允许点击 */
	@Override
	public final void onAllowedClicked() {
		activity.setMobileDataStatus(activity.getBaseContext(), true);
		// Unlike MobileDataEnableListener, there is no delay here; the dialog opens at once.
		PingAnWifiActivity.getLoginDialog(activity).show();
	}

    /** 流量开关 不允许点击 */
	@Override
	public final void onNotAllowedClicked() {
	}
}
