/*
 * Click handler that builds a CheckVersionRequest with the lower-cased channel id, logs an
 * analytics event, and hands the request to the activity's async call together with a
 * CheckVersionCallback that receives the response.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwificore.service.request.CheckVersionRequest;
import com.pingan.pinganwifi.more.MoreActivity;

public final class CheckVersionClickListener implements OnClickListener {

	final MoreActivity activity;

	public CheckVersionClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final CheckVersionRequest request = new CheckVersionRequest();
		request.channelid = PackageInfoUtils.getChannelId(this.activity).toLowerCase();

		AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "更多", "点击检测新版本", null);
		// The callback keeps this listener as its owner and reaches the activity through it.
		this.activity.async(new CheckVersionCallback(this), request);
	}
}
