/*
 * Callback run when the update dialog is cancelled; it is told whether the update was forced.
 */
package com.pingan.wifi;

public interface CancelCallback
{
    public void onExitChoice(boolean force);
}
