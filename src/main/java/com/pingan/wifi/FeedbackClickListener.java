/*
 * Click handler for the feedback entry on MoreActivity: it records an analytics event under the 更多
 * category, then calls pushActivity with FeedbackActivity.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.more.FeedbackActivity;
import com.pingan.pinganwifi.more.MoreActivity;

public final class FeedbackClickListener implements OnClickListener {

	final MoreActivity activity;

	public FeedbackClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "更多", "点击意见反馈", null);
		this.activity.pushActivity(FeedbackActivity.class);
	}
}
