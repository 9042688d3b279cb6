/*
 * Handles the reply to the SMS code request. Success only logs the event and toasts the server
 * message. A null result or a failed response clears the stored send time, stops the countdown and
 * restores a clickable resend button, so the user can ask again without waiting out the 60 s.
 */
package com.pingan.wifi;

import android.graphics.Color;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;

/** 验证码发送回调器 */
final class SendCodeCallback implements IBasicAsyncTask {

	final LoginDialog dialog;

	SendCodeCallback(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void callback(final Object object) {
		if (object == null) {
			dialog.activity.toast("验证码发送失败，请检查您的网络设置");
			AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "11短信验证码发送失败",
					"没有网络");
			// Writing 0 makes getRemainingSeconds return 0, so a later show presents the button as
			// ready instead of resuming the countdown.
			LocalData.Factory.create().saveSendMessageCodeTime(dialog.activity, 0L);
			dialog.handler.removeCallbacks(dialog.countdownTask);
			dialog.codeButton.setText("重新获取");
			dialog.codeButton.setTextColor(Color.WHITE);
			dialog.codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
					R.drawable.login_getcode_bg));
			dialog.codeButton.setClickable(true);
		} else {
			final StatusResponse response = (StatusResponse) object;

			if (response.success) {
				AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "11短信验证码发送成功", null);
			} else {
				AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "11短信验证码发送失败", response.msg);
				LocalData.Factory.create().saveSendMessageCodeTime(dialog.activity, 0L);
				dialog.handler.removeCallbacks(dialog.countdownTask);
				dialog.codeButton.setText("重新获取");
				dialog.codeButton.setTextColor(Color.WHITE);
				dialog.codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
						R.drawable.login_getcode_bg));
				dialog.codeButton.setClickable(true);
			}

			// The server message is shown for both success and failure.
			dialog.activity.toast(response.msg);
		}
	}
}
