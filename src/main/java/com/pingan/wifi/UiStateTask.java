package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 状态切换任务 */
final class UiStateTask implements Runnable {

	private final int code;
	final UiStateListener owner;

	UiStateTask(final UiStateListener listener, final int i) {
        owner = listener;
		code = i;
	}

	@Override
	public final void run() {
		// Code 4 scans only while no update dialog is showing. Code 3 always scans, and other
		// codes are ignored.
		if (code == 4 && !UpdateDialog.dialogShowing) {
			PingAnWifiActivity.showUpdateDialog(owner.activity);
		} else if (code == 3) {
			PingAnWifiActivity.showUpdateDialog(owner.activity);
		}
	}
}
