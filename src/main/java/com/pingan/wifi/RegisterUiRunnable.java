package com.pingan.wifi;

import com.pingan.pinganwifi.home.RegisterActivity;

final class RegisterUiRunnable implements Runnable {

	private final int status;
	final RegisterUiCallback parent;

	RegisterUiRunnable(RegisterUiCallback parent, int status) {
		this.parent = parent;
		this.status = status;
	}

	@Override
	public final void run() {
		// Status 4 registers the SMS receiver only while no dialog is showing. Status 3 always
		// registers it, and other values do nothing.
		if (status == 4 && !UpdateDialog.dialogShowing) {
			RegisterActivity.registerSmsReceiver(parent.activity);
		} else if (status == 3) {
			RegisterActivity.registerSmsReceiver(parent.activity);
		}
	}

}
