/*
 * Click handler that asks the held CompletInfo screen to exit the app with a toast.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.home.CompletInfo;

public final class ExitClickListener implements View.OnClickListener {
    final CompletInfo completInfo;

    public ExitClickListener(CompletInfo completInfo) {
        this.completInfo = completInfo;
    }

    public final void onClick(View button) {
        completInfo.exitAppWithToast();
    }
}
