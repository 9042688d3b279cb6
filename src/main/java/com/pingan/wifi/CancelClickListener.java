/*
 * Cancel button handler: it sets the download's cancelled flag so the read loop stops, then
 * cancels the dialog, which runs DialogCancelListener.
 */
package com.pingan.wifi;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final UpdateDialog owner;

    CancelClickListener(UpdateDialog dialog)
    {
        owner = dialog;
    }

    public final void onClick(View v)
    {
        owner.cancelled = true;
        owner.dialog.cancel();
    }
}
