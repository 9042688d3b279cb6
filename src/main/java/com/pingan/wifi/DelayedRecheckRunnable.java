/*
 * Delayed task from the retry listener that asks the register activity for a verification code
 * again.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.RegisterActivity;

final class DelayedRecheckRunnable implements Runnable {

	final NetworkRetryListener owner;

	DelayedRecheckRunnable(NetworkRetryListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RegisterActivity.requestVerificationCode(owner.owner.activity);
	}

}
