/*
 * TextView that owns a WifiApStateReceiver built around itself and registers it for WifiManager
 * network state broadcasts on request. The filter field doubles as the registered flag, so
 * register and unregister can be called repeatedly, and the receiver is dropped when the view
 * leaves its window. The static handleWifiStateChanged reads the detailed state and SSID and
 * forwards them to the WifiConnectView set on this view.
 */
package com.pingan.pinganwifi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiApStateReceiver;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiUtils;

public class WifiApStateView extends TextView {
    private WifiConnectView connectView;
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    public WifiApStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The constructors call super directly instead of chaining, so each one builds its own
        // receiver.
        receiver = new WifiApStateReceiver(this);
    }

    public WifiApStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        receiver = new WifiApStateReceiver(this);
    }

    public WifiApStateView(Context context) {
        super(context);
        receiver = new WifiApStateReceiver(this);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration does not happen on attach; it is driven by callers of
        // registerStateReceiver. Unregistering here stops the context from holding the receiver
        // after the view is gone.
        unregisterStateReceiver();
    }

    public final void registerStateReceiver() {
        if (filter == null) {
            Logger.debug("v registerReceiver");
            filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            getContext().registerReceiver(receiver, filter);
        }
    }

    public final void unregisterStateReceiver() {
        if (filter != null) {
            Logger.debug("v unregisterReceiver");
            // The filter check keeps a receiver that is not registered away from
            // unregisterReceiver, which throws IllegalArgumentException in that case.
            getContext().unregisterReceiver(receiver);
            filter = null;
        }
    }

    public void setWifiConnectView(WifiConnectView view) {
        connectView = view;
    }

    public static void handleWifiStateChanged(WifiApStateView view, NetworkInfo networkInfo) {
        NetworkInfo.DetailedState state = networkInfo.getDetailedState();
        String ssid = WifiUtils.getSsid(view.getContext());
        Logger.debug("v handleWifiApStateChanged " + state + "," + ssid);
        boolean supported = false;
        if (state == NetworkInfo.DetailedState.CONNECTED)
            supported = WifiSdk.getInstance().isCurrentWifiSupported();
        // connectView must already be set through setWifiConnectView, or this throws
        // NullPointerException. WifiSdk is asked about support only when the state is CONNECTED,
        // and a null SSID becomes "".
        view.connectView.onNetworkStateChanged(state, ssid != null ? ssid : "", supported);
    }
}
