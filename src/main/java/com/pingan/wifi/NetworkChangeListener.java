/*
 * Platform network callbacks; NetworkChangeHandler turns them into SDK state changes and events.
 */
package com.pingan.wifi;

import android.net.NetworkInfo;

/**
 * 网络变化：wifi开关、连接状态、扫描结果
 */
public interface NetworkChangeListener {

	/** @param wifiState WifiManager.WIFI_STATE_* */
	void onWifiStateChanged(int wifiState);

	void onNetworkStateChanged(NetworkInfo networkInfo);

	void onScanResults();
}
