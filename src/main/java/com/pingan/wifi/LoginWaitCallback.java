/*
 * LoginManager listener that releases the waiting task's latch on the first login state change,
 * whatever the new state; later countDown calls have no effect.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.LoginManager;

import java.util.concurrent.CountDownLatch;

final class LoginWaitCallback implements LoginManager.Callback {

	private final CountDownLatch latch;
	final LoginWaitTask loginTask;

	LoginWaitCallback(LoginWaitTask loginTask, CountDownLatch latch) {
		this.loginTask = loginTask;
		this.latch = latch;
	}

	@Override
	public void onStateChange(int loginState) {
		latch.countDown();
	}
}
