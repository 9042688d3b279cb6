/*
 * Broadcast receiver whose mode is set by its constructor. For a TestLayout it refreshes the
 * layout's tip on any broadcast. For a WifiScanner it turns Wi-Fi state and scan-result broadcasts
 * into listener calls and ScanTask runs.
 */
package com.pingan.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.pingan.pinganwifi.test.TestLayout;

/**
 * WifiScanner的wifi开关和扫描广播；调试面板(TestLayout)用它在连接变化时显示SSID
 */
public final class WifiStateReceiver extends BroadcastReceiver
{
    final WifiScanner owner;
    final TestLayout layout;

    WifiStateReceiver(WifiScanner scanner)
    {
        owner = scanner;
        layout = null;
    }

    public WifiStateReceiver(TestLayout layout)
    {
        owner = null;
        this.layout = layout;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if (layout != null)
        {
            TestLayout.updateTip(layout);
            return;
        }
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
        {
            WifiScanner scanner = owner;
            // A missing extra reads as 0, which is WIFI_STATE_DISABLING; like the enabling and
            // unknown states, it falls through the switch with no action.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState)
            {
            case WifiManager.WIFI_STATE_DISABLED:
                scanner.cancelScan();
                scanner.listener.onWifiDisabling();
                return;

            case WifiManager.WIFI_STATE_ENABLED:
                scanner.listener.onWifiEnabled();
                // The listener is notified first, then a new scan starts; its results arrive as
                // SCAN_RESULTS_AVAILABLE_ACTION.
                owner.startScan();
                return;
            }
        }
        else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
        {
            // Drops any task still running so only the latest results reach onScanFinished; the
            // new task runs on the shared thread pool.
            owner.cancelScan();
            owner.scanTask = new ScanTask(owner);
            owner.scanTask = owner.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
