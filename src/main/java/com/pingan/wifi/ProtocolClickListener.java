/*
 * Logs a click event and opens ProtocolActivity from the login dialog's activity when the protocol
 * text is tapped. LoginDialog attaches this listener only when the protocol is shown.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.home.ProtocolActivity;

/** 使用协议Label监听器 */
final class ProtocolClickListener implements OnClickListener {

	final LoginDialog dialog;

	ProtocolClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View v) {
		AnalyticsUtils.trackEvent(dialog.activity, "注册页", "点击协议", null);
		dialog.activity.pushActivity(ProtocolActivity.class);
	}
}
