/*
 * Waits on a worker thread, for up to 10 seconds, for LoginManager to report a state change
 * through LoginWaitCallback. It then counts any current state other than -1 as success. On
 * success, the stored user's session id and key go to the activity's Wi-Fi controller, which
 * connects to its default target. Otherwise the activity's any-door login retry runs.
 */
package com.pingan.wifi;

import android.os.AsyncTask;

import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.PingAnWifiActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

//异步等待登录状态变化（最多10秒），登录状态不为失败时返回true，否则返回false
public final class LoginWaitTask extends AsyncTask<Void, Void, Boolean> {

	private final UserData userData;
	private final boolean navigateOnSuccess;
	final PingAnWifiActivity activity;

	public LoginWaitTask(PingAnWifiActivity activity, UserData userData) {
		this.activity = activity;
		this.userData = userData;
		navigateOnSuccess = false;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return waitForLogin();
	}

	private Boolean waitForLogin() {
		final CountDownLatch latch = new CountDownLatch(1);
		final LoginManager.Callback callback = new LoginWaitCallback(this, latch);

		LoginManager loginManager = LoginManager.getInstance();
		// The callback is registered before the wait and removed afterwards, whether the wait
		// ended by signal, timeout or interrupt.
		loginManager.addCallback(callback);
		boolean await = false;
		try {
			await = latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		loginManager.removeCallback(callback);

		Logger.info("connect wait login timeout " + !await);

		// A timeout alone is not a failure: the result depends only on the state read here.
		int curState = loginManager.getState();
		return curState != -1;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		Logger.info("connect wait onPostExecute " + result);
		if (result) {
			PingAnWifiActivity.getWifiController(activity).setJessionId(userData.jsessionid);
			PingAnWifiActivity.getWifiController(activity).setSecurityKey(userData.secretKey);
			
			if (navigateOnSuccess) {
				PingAnWifiActivity.getWifiController(activity);
				WifiSdk.isMockMode();
			} else {
				PingAnWifiActivity.getWifiController(activity).connectDefault();
			}
		} else {
			PingAnWifiActivity.retryAnyDoorLogin();
		}
	}
}
