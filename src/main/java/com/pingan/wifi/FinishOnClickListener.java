/*
 * Click listener that closes the given SendErrorActivity by calling finish when its view is
 * tapped.
 */
package com.pingan.wifi;

import android.view.View;

import cn.braretro.base.SendErrorActivity;

public final class FinishOnClickListener
        implements View.OnClickListener {
    final SendErrorActivity activity;

    public FinishOnClickListener(SendErrorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
