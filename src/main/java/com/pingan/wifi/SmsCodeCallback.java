/*
 * Handles the SMS verification-code request result. On success it focuses the code field. On no
 * response or a refused request, it clears the saved send time, stops the countdown and restores
 * the button. The server message is toasted whenever a response arrives.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.home.RegisterActivity;

public final class SmsCodeCallback implements IBasicAsyncTask {

	final RegisterActivity activity;

	public SmsCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(Object result) {
		if (result == null) {
			activity.toast("验证码发送失败，请检查您的网络设置");
			AnalyticsUtils.trackEvent(activity, "流程追踪", "11短信验证码发送失败", "没有网络");
			// Both failure paths do the same three steps in the same order: save 0 as the send
			// time, cancel the pending countdown tick, then reset the button.
			LocalData.Factory.create().saveSendMessageCodeTime(activity, 0L);
			activity.handler.removeCallbacks(activity.countdownRunnable);
			RegisterActivity.resetVerificationButton(activity);
		} else {

			StatusResponse statusResponse = (StatusResponse) result;
			if (statusResponse.success) {
				AnalyticsUtils.trackEvent(activity, "流程追踪", "11短信验证码发送成功",
						null);
				RegisterActivity.getCodeEditText(activity).requestFocus();
			} else {
				AnalyticsUtils.trackEvent(activity, "流程追踪", "11短信验证码发送失败",
						statusResponse.msg);
				LocalData.Factory.create().saveSendMessageCodeTime(activity, 0L);
				activity.handler.removeCallbacks(activity.countdownRunnable);
				RegisterActivity.resetVerificationButton(activity);
			}

			activity.toast(statusResponse.msg);
		}
	}

}
