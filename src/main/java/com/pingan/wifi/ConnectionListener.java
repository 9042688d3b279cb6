/*
 * Callbacks for connection events: a numeric state change, a new NetworkInfo, and disconnection.
 */
package com.pingan.wifi;

import android.net.NetworkInfo;

/**
 * 连接监听接口
 * 
 */

public interface ConnectionListener {

	void onStateChanged(int state);

	void onNetworkChanged(NetworkInfo networkInfo);

	void onDisconnected();
}
