/*
 * Close button handler: it cancels the dialog, so DialogCancelListener sets the cancelled flag and
 * runs the callback.
 */
package com.pingan.wifi;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final UpdateDialog owner;

    CloseClickListener(UpdateDialog dialog)
    {
        owner = dialog;
    }

    public final void onClick(View v)
    {
        owner.dialog.cancel();
    }
}
