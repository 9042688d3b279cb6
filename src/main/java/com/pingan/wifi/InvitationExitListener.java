/*
 * Click handler on the invitation screen that exits the app with a toast, through the activity
 * passed to the constructor.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.home.InvitationActivity;

public final class InvitationExitListener implements View.OnClickListener {
    final InvitationActivity invitationActivity;

    public InvitationExitListener(InvitationActivity invitationActivity) {
        this.invitationActivity = invitationActivity;
    }

    public final void onClick(View exitButton) {
        invitationActivity.exitAppWithToast();
    }
}
