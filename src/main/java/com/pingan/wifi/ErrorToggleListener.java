/*
 * Each click switches the activity's error text view between the apology text and the full error
 * message. Text ending with the apology text counts as the apology view and is replaced with the
 * message; any other text is replaced with the apology.
 */
package com.pingan.wifi;

import android.view.View;

import cn.braretro.base.SendErrorActivity;

public final class ErrorToggleListener implements View.OnClickListener {
	final SendErrorActivity activity;

	public ErrorToggleListener(SendErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (SendErrorActivity.getErrorTextView(activity).getText().toString()
				.endsWith(SendErrorActivity.getApologyText(activity))) {
			SendErrorActivity.getErrorTextView(activity).setText(
					SendErrorActivity.getErrorMessage(activity));
		} else {
			SendErrorActivity.getErrorTextView(activity).setText(
					SendErrorActivity.getApologyText(activity));
		}
	}
}
