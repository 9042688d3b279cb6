package com.pingan.wifi;

import android.view.View;

import cn.braretro.base.SendErrorActivity;

/**
 * Click handler that only closes the given SendErrorActivity.
 */
public final class FinishOnClickListener
        implements View.OnClickListener {
    final SendErrorActivity activity;

    public FinishOnClickListener(SendErrorActivity paramSendErrorActivity) {
        this.activity = paramSendErrorActivity;
    }

    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
