/*
 * Forwards network-state broadcasts to the status view.
 */
package com.pingan.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pingan.pinganwifi.ui.WifiApStateView;

/**
 * 把wifi连接状态的广播转给状态栏
 */
public final class WifiApStateReceiver extends BroadcastReceiver {

	final WifiApStateView view;

	public WifiApStateReceiver(WifiApStateView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without a NetworkInfo extra give null here and are dropped, so the view only
		// sees real state changes.
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info != null) {
			WifiApStateView.handleWifiStateChanged(view, info);
		}
	}
}
