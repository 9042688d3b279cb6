/*
 * Version-check observer that hands each status to the UI thread, where RegisterUiRunnable decides
 * whether to show the update dialog.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.RegisterActivity;

public final class RegisterUiCallback implements CheckVersionObserver {

	final RegisterActivity activity;

	public RegisterUiCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(int status) {
		activity.runOnUiThread(new RegisterUiRunnable(this, status));
	}

}
