/*
 * Redraws the resend button with the seconds left and reposts itself every second on the dialog's
 * handler. When the window from LoginDialog.getRemainingSeconds reaches zero, it restores the
 * clickable resend state.
 */
package com.pingan.wifi;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;

/** 60秒倒计时运行器 */
final class CountdownTask implements Runnable {

	final LoginDialog dialog;

	CountdownTask(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
        final long remaining = dialog.getRemainingSeconds();
		SpannableString text = new SpannableString(remaining + "s");
		// Shrinks only the trailing "s" to 10 px below the button's text size, so in "45s" the
		// number shows larger than the unit.
		text.setSpan(new AbsoluteSizeSpan((int)dialog.codeButton.getTextSize() - 10), text.length() - 1, text.length(), 
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.codeButton.setText(text);

		if (remaining <= 0L) {
			dialog.codeButton.setText("重新获取");
			dialog.codeButton.setTextColor(0xffffffff);
			dialog.codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.login_getcode_bg));
			dialog.codeButton.setClickable(true);
		} else {
			// Each run recomputes the seconds from the stored send time, so a late post does not
			// make the count drift.
			dialog.handler.postDelayed(this, 1000L);
		}
	}
}
