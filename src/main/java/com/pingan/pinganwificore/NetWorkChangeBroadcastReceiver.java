/*
 * Forwards wifi state, network state and scan-result broadcasts to one NetworkChangeListener, and
 * drops every broadcast while none is set.
 */
package com.pingan.pinganwificore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pingan.wifi.NetworkChangeListener;

/**
 * 把wifi开关、连接状态和扫描结果的广播转给NetworkChangeListener
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

	private NetworkChangeListener listener;

	public void setListener(NetworkChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		// Any other action is ignored.
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra is reported as WIFI_STATE_UNKNOWN.
			listener.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Network-state broadcasts without a NetworkInfo extra are skipped.
			if (info != null) {
				listener.onNetworkStateChanged(info);
			}
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			// No results are passed; only their arrival is signalled.
			listener.onScanResults();
		}
	}
}
