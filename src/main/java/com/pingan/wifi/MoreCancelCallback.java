/*
 * Exit-choice callback for the More screen; it takes no action for either choice.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.more.MoreActivity;

public final class MoreCancelCallback implements CancelCallback {

	final MoreActivity activity;

	public MoreCancelCallback(final MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty: both exit choices are ignored.
	 */
	@Override
	public final void onExitChoice(final boolean toBackground) {
	}
}
