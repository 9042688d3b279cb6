/*
 * Click handler that reads the invitation code from the activity's text field and submits it
 * asynchronously, with InvitationCallback handling the reply.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwificore.service.request.InvitationRequest;
import com.pingan.pinganwifi.home.InvitationActivity;

public final class InvitationSubmitListener implements View.OnClickListener {
    final InvitationActivity invitationActivity;


    public InvitationSubmitListener(InvitationActivity invitationActivity) {
        this.invitationActivity = invitationActivity;
    }

    public final void onClick(View invitationSubmitButton) {
        String invitationCode = InvitationActivity.getInvitationEditText(invitationActivity).getText().toString();
        // Empty or whitespace-only input shows a toast and sends nothing; a valid code is sent
        // untrimmed.
        if (invitationCode == null || invitationCode.trim().length() == 0) {
            invitationActivity.toast("您还没有输入邀请码");
            return;
        }
        // The spinner shown here is hidden by InvitationCallback when the reply arrives.
        invitationActivity.displayProgressBar();
        InvitationCallback invitationCallback = new InvitationCallback(this);
        InvitationRequest invitationRequest = new InvitationRequest(invitationCode);
        invitationActivity.async(invitationCallback, invitationRequest);
    }
}
