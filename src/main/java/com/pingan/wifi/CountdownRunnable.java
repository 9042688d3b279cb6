/*
 * Writes the remaining verification-code countdown onto the code button, for example "42s". It
 * reposts itself every second while the count is above zero, then resets the button.
 */
package com.pingan.wifi;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.pingan.pinganwifi.home.RegisterActivity;

public final class CountdownRunnable implements Runnable {

	final RegisterActivity activity;

	public CountdownRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		long smsLeft = RegisterActivity.getCodeCountdown(activity);
		SpannableString spanSms = new SpannableString(String.valueOf(smsLeft)
				+ "s");
		// The trailing "s" is drawn 10 pixels smaller than the button's text size.
		spanSms.setSpan(
				new AbsoluteSizeSpan((int) RegisterActivity
						.getVerificationCodeButton(activity).getTextSize() - 10),
				spanSms.length() - 1, spanSms.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		RegisterActivity.getVerificationCodeButton(activity).setText(spanSms);
		if (smsLeft > 0) {
			activity.handler.postDelayed(this, 1000L);
		} else {
			RegisterActivity.resetVerificationButton(activity);
		}
	}

}
