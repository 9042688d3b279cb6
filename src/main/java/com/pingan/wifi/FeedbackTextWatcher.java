/*
 * Watches the feedback text. Before each change it warns when the new length would pass 100
 * characters. After each change it records whether any text remains and refreshes the submit
 * button.
 */
package com.pingan.wifi;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.pinganwifi.more.FeedbackActivity;

public final class FeedbackTextWatcher implements TextWatcher {

	final FeedbackActivity activity;

	public FeedbackTextWatcher(final FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// The toast shows when the text after this change would be longer than 100 characters.
		if (s.length() - count + after > 100) {
			// This only shows a toast; nothing here undoes the edit. For example, typing 5
			// characters into 98 gives 98 - 0 + 5 = 103 and the edit still applies.
			this.activity.toast("内容不能多于100个字符");
		}
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Deleting every character gives length 0 and sets the flag to false.
		FeedbackActivity.setContentChanged(this.activity, s.length() > 0);
		FeedbackActivity.refreshSubmitButton(this.activity);
	}
}
