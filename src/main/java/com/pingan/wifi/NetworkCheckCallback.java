/*
 * Handles the register screen's network check. It hides the loading bar, then requests the
 * verification code. If there is no result and mobile data is off, it shows a popup instead, whose
 * allow button retries.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.home.RegisterActivity;

public final class NetworkCheckCallback implements IBasicAsyncTask {

	final RegisterActivity activity;

	public NetworkCheckCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(Object result) {
		activity.hideLoadingBar();
		if (result == null && !WifiUtils.isMobileDataEnabled(activity.getBaseContext())) {
			RegisterActivity.showMobileDataPopup(activity,
					new NetworkRetryListener(this));
		} else {
			RegisterActivity.requestVerificationCode(activity);
		}
	}

}
