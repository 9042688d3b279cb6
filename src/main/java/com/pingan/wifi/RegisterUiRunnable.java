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
		// Status 4 shows the update dialog only while none is showing. Status 3 always shows it,
		// and other values do nothing.
		if (status == 4 && !UpdateDialog.dialogShowing) {
			RegisterActivity.showUpdateDialog(parent.activity);
		} else if (status == 3) {
			RegisterActivity.showUpdateDialog(parent.activity);
		}
	}

}
