/*
 * Posted two seconds after mobile data is enabled, this task asks the activity to start fetching
 * the account.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 使用流量任务 */
final class DelayedRetryTask implements Runnable {

	final MobileDataEnableListener owner;

    DelayedRetryTask(MobileDataEnableListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PingAnWifiActivity.startAccountFetch(owner.activity);
	}
}
