/*
 * Forwards each status change to a UiStateTask run on the activity's UI thread, so callers may
 * report from any thread.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 状态监听器 */
public final class UiStateListener implements CheckVersionObserver {

	final PingAnWifiActivity activity;

	public UiStateListener(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(final int status) {
        activity.runOnUiThread(new UiStateTask(this, status));
	}
}
