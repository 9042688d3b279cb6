/*
 * Close button handler for the feedback success screen; a click finishes FeedbackSuccessActivity
 * and does nothing else.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.more.FeedbackSuccessActivity;

public final class FeedbackSuccessCloseListener implements OnClickListener {

	final FeedbackSuccessActivity activity;

	public FeedbackSuccessCloseListener(final FeedbackSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
