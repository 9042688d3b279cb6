/*
 * Runnable that chooses the screen after loading. With stored user data it opens UserProtocol if
 * the agreement is not recorded as accepted, and PingAnWifiActivity otherwise. Without user data
 * it only logs and opens nothing.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.home.UserProtocol;
import com.pingan.pinganwifi.loading.LoadingActivity;

public final class StartupCheckTask implements Runnable {

	final LoadingActivity activity;

	public StartupCheckTask(final LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (LocalData.Factory.create().getUserData(this.activity) != null) {
			if (!LocalData.Factory.create().isAgreementProtocol(this.activity)) {
				this.activity.pushActivity(UserProtocol.class, true);
			} else {
				this.activity.pushActivity(PingAnWifiActivity.class, true);
			}
		} else {
			Logger.info("没有注册成功");
		}

	}
}
