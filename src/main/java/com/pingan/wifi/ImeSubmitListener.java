/*
 * Submits the login dialog when the keyboard's done action fires in the code field. It returns
 * false, so the framework's default handling of the action still runs.
 */
package com.pingan.wifi;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class ImeSubmitListener implements OnEditorActionListener {

	final LoginDialog dialog;

	ImeSubmitListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(final TextView v, 
			final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			dialog.submit();
		}
		return false;
	}
}
