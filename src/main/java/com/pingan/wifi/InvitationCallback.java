/*
 * Handles the asynchronous reply to an invitation-code submission started by
 * InvitationSubmitListener, reaching the activity through that listener's field.
 */
package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwificore.service.response.InvitationResponse;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.loading.LoadingActivity;

final class InvitationCallback implements IBasicAsyncTask {

    final InvitationSubmitListener submitListener;

    InvitationCallback(InvitationSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void callback(Object response) {
        submitListener.invitationActivity.hiddenProgressBar();
        // The progress bar is already hidden, so a null reply clears the spinner but shows no
        // message.
        if (response == null) {
            return;
        }
        InvitationResponse invitationResponse = (InvitationResponse) response;
        // On success the validated flag is saved locally before moving to LoadingActivity;
        // otherwise the server's message is shown as a toast.
        if (invitationResponse.header.success) {
            LocalData.Factory.create().setValidateInviteCode(true);
            submitListener.invitationActivity.pushActivity(LoadingActivity.class, true);
        } else {
            submitListener.invitationActivity.toast(invitationResponse.header.msg);
        }
    }
}
