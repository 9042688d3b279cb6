/*
 * Handler for the update button, which is also the retry button. It flips the dialog to child 1,
 * shows the progress bar and starts a new DownloadThread on each click.
 */
package com.pingan.wifi;

import android.view.View;

final class ForceUpdateClickListener implements View.OnClickListener
{
    final UpdateDialog owner;

    ForceUpdateClickListener(UpdateDialog dialog)
    {
        owner = dialog;
    }

    public final void onClick(View v)
    {
        owner.flipper.setDisplayedChild(1);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.downloadThread = new DownloadThread(owner);
        owner.downloadThread.start();
    }
}
