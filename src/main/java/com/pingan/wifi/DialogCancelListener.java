/*
 * Runs whenever the update dialog is cancelled, whether by a button, the back key or the install
 * step. It stops the download loop and passes forceUpdate to the callback.
 */
package com.pingan.wifi;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final UpdateDialog owner;

    DialogCancelListener(UpdateDialog dialog)
    {
        owner = dialog;
    }

    public final void onCancel(DialogInterface dialog)
    {
        owner.cancelled = true;
        if (owner.callback != null)
        {
            owner.callback.onExitChoice(owner.forceUpdate);
        }
    }
}
