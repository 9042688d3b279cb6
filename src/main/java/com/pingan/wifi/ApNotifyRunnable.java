/*
 * Holds a Context and an int code so that a Wi-Fi state change can be handed to
 * ApNotifyReceiver.handleWifiStateChanged later, on whichever thread runs this.
 */
package com.pingan.wifi;

import android.content.Context;

import com.pingan.pinganwifi.wifi.ApNotifyReceiver;

/**
 * 转交WiFi状态变化的运行体
 * 
 */

public final class ApNotifyRunnable implements Runnable {

	private final Context context;
	private final int code;

	public ApNotifyRunnable(final Context context, final int code) {
		this.context = context;
		this.code = code;
	}

	@Override
	public void run() {
		ApNotifyReceiver.handleWifiStateChanged(context, code);
	}
}
