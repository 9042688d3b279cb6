/*
 * Click handler for the feedback input box that only records an analytics event, without changing
 * any view or activity state.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.more.FeedbackActivity;

public final class FeedbackInputClickListener implements OnClickListener {

	final FeedbackActivity activity;

	public FeedbackInputClickListener(final FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "意见反馈", "点击输入框", null);
	}
}
