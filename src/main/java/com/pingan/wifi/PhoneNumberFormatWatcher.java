/*
 * Formats the mobile-number field as groups of 3, 4 and 4 digits by inserting or removing a space
 * when the text reaches length 4 or 9.
 */
package com.pingan.wifi;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.pinganwifi.home.RegisterActivity;

public final class PhoneNumberFormatWatcher implements TextWatcher {

	final RegisterActivity activity;

	public PhoneNumberFormatWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String str = s.toString();
		int len = str.length();
		// At length 4, a trailing space is removed ("138 " becomes "138"); otherwise a space is
		// inserted ("1381" becomes "138 1").
		if (len == 4) {
			if (str.substring(3).equals(" ")) {
				str = str.substring(0, 3);
				// setText runs this watcher again on the new text; the resulting lengths 3 and 5
				// match neither branch, so it stops there.
				RegisterActivity.getMobileEditText(activity).setText(str);
				RegisterActivity.getMobileEditText(activity).setSelection(
						str.length());
			} else {
				str = str.substring(0, 3) + " " + str.substring(3);
				RegisterActivity.getMobileEditText(activity).setText(str);
				RegisterActivity.getMobileEditText(activity).setSelection(
						str.length());
			}
			return;
		}
		if (len == 9) {
			// The same rule applies to the second gap: "138 12345" becomes "138 1234 5", and "138
			// 1234 " becomes "138 1234".
			if (str.substring(8).equals(" ")) {
				str = str.substring(0, 8);
				RegisterActivity.getMobileEditText(activity).setText(str);
				RegisterActivity.getMobileEditText(activity).setSelection(
						str.length());
			} else {
				str = str.substring(0, 8) + " " + str.substring(8);
				RegisterActivity.getMobileEditText(activity).setText(str);
				RegisterActivity.getMobileEditText(activity).setSelection(
						str.length());
			}
		}
	}

}
