/*
 * Records an analytics event each time the protocol checkbox changes, with one label for checked
 * and another for unchecked. Submit reads the box's state directly, not through this listener.
 */
package com.pingan.wifi;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/** 协议选项卡监听器 */
final class ProtocolCheckListener implements OnCheckedChangeListener {

	final LoginDialog dialog;

	ProtocolCheckListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, 
			final boolean isChecked) {
		if (isChecked) {
			AnalyticsUtils.trackEvent(dialog.activity, "注册页", "选中协议确认框", null);
		} else {
			AnalyticsUtils.trackEvent(dialog.activity, "注册页", "取消协议确认框", null);
		}
	}
}
