/*
 * Handles the get-code button. It checks the mobile number, locks the button into its countdown
 * look, records the send time that drives the countdown, and sends the SMS code request, whose
 * result goes to SendCodeCallback.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;

import android.os.SystemClock;

import com.pingan.pinganwificore.service.request.SendMsRequest;

final class GetCodeClickListener implements OnClickListener {

	final LoginDialog dialog;

	GetCodeClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {

		// The number must be non-empty and exactly 11 characters after trimming. On failure a
		// toast shows, and nothing is sent or locked.
		if (dialog.activity.isEmpty(dialog.mobileEdit)) {
			dialog.activity.toast("请输入手机号");
			return;
		} else if (dialog.mobileEdit.getText().toString().trim().length() != 11) {
			dialog.activity.toast("请输入正确的手机号");
			return;
		}

		// The button stays unclickable until the countdown ends or SendCodeCallback reports a
		// failure and re-enables it.
		dialog.codeButton.setClickable(false);
		dialog.codeButton.setTextColor(0xffa2a2a2);
		dialog.codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				R.drawable.border_round_fill_e1e0e0));

		// 设置最后请求时间
    	LocalData.Factory.create().saveSendMessageCodeTime(dialog.activity, SystemClock.elapsedRealtime());

		// 立即更新一次
		dialog.handler.post(dialog.countdownTask);
		// 请求验证码
		SendMsRequest request = new SendMsRequest();
		request.mobile = dialog.mobileEdit.getText().toString().trim();
		request.deviceID = AnalyticsUtils.getDeviceId(dialog.activity);
		request.deviceType = "android";
		// The send time was saved before the post, so the countdown already runs while the request
		// is in flight; SendCodeCallback resets that time to 0 on failure.
		dialog.activity.async(new SendCodeCallback(dialog), request);
	}
}
