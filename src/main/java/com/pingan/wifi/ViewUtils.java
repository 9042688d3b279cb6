/*
 * Static UI helpers for visibility, warning colour, focus and toasts.
 */
package com.pingan.wifi;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.pinganwifi.R;

/**
 * 界面工具类
 */
public final class ViewUtils {

	/**
	 * Null views are skipped, so callers can pass optional views without checking.
	 */
	public static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 警告文字用醒目的颜色
	 */
	public static void setWarningStyle(TextView view, boolean warning) {
		// Both colours are read from resources, so each state's colour is set outside the code.
		view.setTextColor(view.getResources().getColor(warning ? R.color.text_warning : R.color.text_normal));
	}

	public static void requestFocus(EditText editText) {
		editText.requestFocus();
		// A selection at the text length puts the cursor after the last character; e.g. with 5
		// characters it lands at position 5.
		editText.setSelection(editText.getText().length());
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
