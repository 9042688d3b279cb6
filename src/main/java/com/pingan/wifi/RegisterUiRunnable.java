package com.pingan.wifi;

import com.pingan.pinganwifi.home.RegisterActivity;

final class RegisterUiRunnable implements Runnable {

	private final int step;
	final RegisterUiCallback parent;

	RegisterUiRunnable(RegisterUiCallback parent, int step) {
		this.parent = parent;
		this.step = step;
	}

	@Override
	public final void run() {
		// Status 4 registers the SMS receiver only while no dialog is showing. Status 3 always
		// registers it, and other values do nothing.
		if (step == 4 && !UpdateDialog.dialogShowing) {
			RegisterActivity.showUpdateDialog(parent.activity);
		} else if (step == 3) {
			RegisterActivity.showUpdateDialog(parent.activity);
		}
	}

}
