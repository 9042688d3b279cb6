/*
 * Click handler that opens RegisterActivity from the CompletInfo screen for a result, with request
 * code 100 identifying the reply.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.home.CompletInfo;
import com.pingan.pinganwifi.home.RegisterActivity;

public final class RegisterClickListener implements View.OnClickListener {
    final CompletInfo completInfo;

    public RegisterClickListener(CompletInfo completInfo) {
        this.completInfo = completInfo;
    }

    public final void onClick(View button) {
        completInfo.pushActivityForResult(RegisterActivity.class, 100);
    }
}
