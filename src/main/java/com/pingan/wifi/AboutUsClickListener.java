/*
 * Click handler for the about-us entry on MoreActivity: it records an analytics event under the 更多
 * category, then calls pushActivity with AboutUsActivity on the same activity.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.more.AboutUsActivity;
import com.pingan.pinganwifi.more.MoreActivity;

public final class AboutUsClickListener implements OnClickListener {

	final MoreActivity activity;

	public AboutUsClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "更多", "点击关于我们", null);
		this.activity.pushActivity(AboutUsActivity.class);
	}
}
