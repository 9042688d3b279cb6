/*
 * Default cancel callback: it ends the process when a forced update is dismissed and otherwise
 * does nothing.
 */
package com.pingan.wifi;

final class ExitOnCancel implements CancelCallback
{
    final UpdateDialog owner;

    ExitOnCancel(UpdateDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void onExitChoice(boolean force)
    {
        if (force)
        {
            System.exit(0);
        }
    }
}
