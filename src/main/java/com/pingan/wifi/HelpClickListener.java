/*
 * Click handler for the help entry on MoreActivity: it records an analytics event under the 更多
 * category, then calls pushActivity with HelpActivity.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.more.HelpActivity;
import com.pingan.pinganwifi.more.MoreActivity;

public final class HelpClickListener implements OnClickListener {

	final MoreActivity activity;

	public HelpClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "更多", "点击常见问题", null);
		this.activity.pushActivity(HelpActivity.class);
	}
}
