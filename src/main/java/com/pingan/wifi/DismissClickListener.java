/*
 * Closes the login dialog's window on click, which in turn runs LoginDialog.onDismiss with its
 * current pending flag.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

/** 关闭按钮监听器 */
final class DismissClickListener implements OnClickListener {

	final LoginDialog dialog;

	DismissClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		dialog.dialog.dismiss();
	}
}
