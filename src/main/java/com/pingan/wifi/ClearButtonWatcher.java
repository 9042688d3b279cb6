/*
 * Shows the clear view beside an input while the input holds text other than whitespace, and hides
 * it otherwise, rechecking on every text change.
 */
package com.pingan.wifi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.braretro.base.BasicActivity;

/**
 * 监听器 输入框输入时改变右边按钮的显示隐藏
 */
public final class ClearButtonWatcher implements TextWatcher {

    private final EditText input;
    final BasicActivity activity;
    private final View clearView;

    public ClearButtonWatcher(final BasicActivity activity, final EditText input, final View clearView) {
        this.activity = activity;
        this.input = input;
        this.clearView = clearView;
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    	// Reads the field rather than s and trims it, so an input of only spaces such as "   "
    	// counts as empty and hides the view; GONE also frees its layout space.
    	if (input.getText().toString().trim().length() == 0) {
            clearView.setVisibility(View.GONE);
    	} else {
            clearView.setVisibility(View.VISIBLE);
    	}
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    public final void afterTextChanged(final Editable s) {}
}
