/*
 * Receives the anti-phishing check result and maps its data code to an analytics event and a view
 * state on the activity. Code 0 gives state 18, code 2 gives 19, and code 1 or any other code
 * gives 20. Codes 1 and other differ only in the failure detail sent to analytics.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

public final class AntiFishCallback implements IBasicAsyncTask {

	final PingAnWifiActivity activity;

	public AntiFishCallback(PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(Object result) {
		// The result is cast without a null check, so the request must complete with an
		// AntiFishResponse.
		AntiFishResponse response = (AntiFishResponse) result;

		Logger.info("onAntiFish callback " + response.data);

		if (response.data == 0) {
            AnalyticsUtils.trackEventWithDetails(activity.getApplication(), "流程追踪", "24防钓鱼安全", null, null, response.exparam);
            PingAnWifiActivity.setViewStateFor(activity, 18);
		} else if (response.data == 2) {
			AnalyticsUtils.trackEventWithDetails(activity.getApplication(), "流程追踪", "24防钓鱼不安全",
                    null, null, response.exparam);
            PingAnWifiActivity.setViewStateFor(activity, 19);
		} else if (response.data == 1) {
			AnalyticsUtils.trackEventWithDetails(activity.getApplication(),
                    "流程追踪", "24防钓鱼失败", "网络异常", null, response.exparam);
            PingAnWifiActivity.setViewStateFor(activity, 20);
		} else {
			// Any code other than 0, 1 or 2 lands here, for example 3 or -1. It uses the same view
			// state as code 1.
			AnalyticsUtils.trackEventWithDetails(activity.getApplication(),
                    "流程追踪", "24防钓鱼失败", "后台异常", null, response.exparam);
            PingAnWifiActivity.setViewStateFor(activity, 20);
		}
	}
}
