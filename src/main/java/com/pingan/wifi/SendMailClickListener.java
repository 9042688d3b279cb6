/*
 * Loads the config XML on each click before reading error_mail, then mails the activity's
 * collected error message to that address.
 */
package com.pingan.wifi;

import android.view.View;

import cn.braretro.base.SendErrorActivity;

/**
 * 把错误信息用邮件发出，收件人取config_pa.xml的error_mail
 */
public final class SendMailClickListener implements View.OnClickListener {
	final SendErrorActivity activity;

	public SendMailClickListener(SendErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ConfigXmlLoader.init(activity);
		activity.sendErrorMail(SendErrorActivity.getErrorMessage(activity), ConfigXmlLoader.getValue("error_mail"));
	}
}
