package com.pingan.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
        {
            WifiScanner scanner = owner;
            int wifiState = intent.getIntExtra("wifi_state", 0);
            switch (wifiState)
            {
            case 1: // '\001'
                scanner.cancelScan();
                scanner.listener.onWifiDisabling();
                return;

            case 3: // '\003'
                scanner.listener.onWifiEnabled();
                owner.startScan();
                return;
            }
        }
        else if ("android.net.wifi.SCAN_RESULTS".equals(action))
        {
            owner.cancelScan();
            owner.scanTask = new ScanTask(owner);
            owner.scanTask = owner.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
