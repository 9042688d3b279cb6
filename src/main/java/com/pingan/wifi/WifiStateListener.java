/*
 * Callbacks sent by WifiScanner and its receiver: Wi-Fi on, Wi-Fi off, scan done.
 */
package com.pingan.wifi;

public interface WifiStateListener
{
    public static final WifiStateListener NO_OP = new NoOpWifiStateListener();
    
    void onWifiEnabled();

    void onWifiDisabling();

    void onScanFinished();
}
