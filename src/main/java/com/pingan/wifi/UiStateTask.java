package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 状态切换任务 */
final class UiStateTask implements Runnable {

	private final int status;
	final UiStateListener owner;

	UiStateTask(final UiStateListener owner, final int status) {
        this.owner = owner;
		this.status = status;
	}

	@Override
	public final void run() {
		// Status 4 shows the update dialog only while none is showing. Status 3 always shows it,
		// and other values are ignored.
		if (status == 4 && !UpdateDialog.dialogShowing) {
			PingAnWifiActivity.showUpdateDialog(owner.activity);
		} else if (status == 3) {
			PingAnWifiActivity.showUpdateDialog(owner.activity);
		}
	}
}
