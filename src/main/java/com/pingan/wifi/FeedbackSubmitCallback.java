package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.more.FeedbackActivity;

public final class FeedbackSubmitCallback implements IBasicAsyncTask {

	final FeedbackActivity activity;

	public FeedbackSubmitCallback(final FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(final Object result) {
		this.activity.hideLoadingBar();
		// A null result is reported as no network, and the success screen is not shown.
		if (result == null) {
			this.activity.toast("意见反馈失败");
			AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "意见反馈", "点击提交失败", "没有网络");
			return;
		}
		final FeedbackResponse feedbackResponse = (FeedbackResponse) result;

		if (feedbackResponse.success) {
			AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "意见反馈", "点击提交成功", null);
		} else {
			AnalyticsUtils.trackEvent(this.activity.getBaseContext(), "意见反馈", "点击提交失败", feedbackResponse.msg);
			// 603 keeps the form open and focuses the email field. Every other outcome, success or
			// failure, shows the success screen.
			if ("603".equals(feedbackResponse.code)) {
				this.activity.toast(feedbackResponse.msg);
				ViewUtils.requestFocus(FeedbackActivity.getEmailEditText(this.activity));
				return;
			}
		}
		FeedbackActivity.showFeedbackSuccess(this.activity);
	}
}
