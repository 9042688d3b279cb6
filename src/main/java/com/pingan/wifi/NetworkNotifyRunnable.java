/*
 * Holds a Context and a NetworkInfo so that a network change can be handed to
 * ApNotifyReceiver.handleWifiApStateChanged when this runs.
 */
package com.pingan.wifi;

import android.content.Context;
import android.net.NetworkInfo;

import com.pingan.pinganwifi.wifi.ApNotifyReceiver;

/**
 * 转交网络状态变化的运行体
 * 
 */

public final class NetworkNotifyRunnable implements Runnable {

	private final Context context;
	private final NetworkInfo networkInfo;

	public NetworkNotifyRunnable(final Context context, final NetworkInfo ni) {
		this.context = context;
		this.networkInfo = ni;
	}

	@Override
	public void run() {
		ApNotifyReceiver.handleWifiApStateChanged(context, networkInfo);
	}
}
