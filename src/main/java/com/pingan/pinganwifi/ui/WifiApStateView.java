package com.pingan.pinganwifi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiApStateReceiver;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiUtils;

/**
 * A non-null filter marks the receiver as registered; register and unregister both check it.
 */
public class WifiApStateView extends TextView {
    private WifiConnectView connectView;
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    public WifiApStateView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        receiver = new WifiApStateReceiver(this);
    }

    public WifiApStateView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        receiver = new WifiApStateReceiver(this);
    }

    public WifiApStateView(Context context) {
        super(context);
        receiver = new WifiApStateReceiver(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Unregistering on detach keeps the receiver from outliving the view.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterStateReceiver();
    }

    /**
     * Repeated calls do nothing while already registered.
     */
    public final void registerStateReceiver() {
        if (filter == null) {
            Logger.debug("v registerReceiver");
            filter = new IntentFilter();
            filter.addAction("android.net.wifi.STATE_CHANGE");
            getContext().registerReceiver(receiver, filter);
        }
    }

    public final void unregisterStateReceiver() {
        if (filter != null) {
            Logger.debug("v unregisterReceiver");
            getContext().unregisterReceiver(receiver);
            // Cleared so a later register call can run again.
            filter = null;
        }
    }

    public void setWifiConnectView(WifiConnectView pinganconnect) {
        connectView = pinganconnect;
    }

    /**
     * connectView must be set through setWifiConnectView before any broadcast arrives. A null SSID
     * is passed on as "".
     */
    public static void handleWifiStateChanged(WifiApStateView view, NetworkInfo networkinfo) {
        android.net.NetworkInfo.DetailedState state = networkinfo.getDetailedState();
        String ssid = WifiUtils.getSsid(view.getContext());
        Logger.debug((new StringBuilder("v handleWifiApStateChanged ")).append(state).append(",").append(ssid).toString());
        boolean flag = false;
        // Support is only checked when connected; every other state reports false.
        if (state == android.net.NetworkInfo.DetailedState.CONNECTED)
            flag = WifiSdk.getInstance().isCurrentWifiSupported();
        view.connectView.onNetworkStateChanged(state, ssid != null ? ssid : "", flag);
    }
}
