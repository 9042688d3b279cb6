/*
 * Click handler for an input field that either empties it or deletes its last character, depending
 * on the flag fixed at construction.
 */
package com.pingan.wifi;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import android.widget.EditText;

import cn.braretro.base.BasicActivity;

public final class ClearInputListener implements View.OnClickListener {

	final BasicActivity activity;
	private final boolean clearAll;
	private final EditText editText;

	public ClearInputListener(BasicActivity activity, boolean clearAll,
			EditText editText) {
		this.activity = activity;
		this.clearAll = clearAll;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		if (clearAll)
			editText.setText("");
		else {
			// 先获取文本框内容
			String content = editText.getText().toString().trim();
			// 判断content是否为空
			if (content.length() > 0) {
				// Works on the trimmed text, so surrounding whitespace is dropped as well: "ab "
				// becomes "a", not "ab".
				content = content.substring(0, content.length() - 1);
				editText.setText(content);
				// 定位到输入框尾部
				Editable etext = editText.getText();
				// The cursor is put back at the end of the shortened text; Selection needs a
				// Spannable, hence the type check.
				if (etext instanceof Spannable) {
					Spannable spanText = (Spannable) etext;
					Selection.setSelection(spanText, etext.length());
				}
			}
		}
	}

}
