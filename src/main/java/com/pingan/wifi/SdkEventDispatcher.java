/*
 * Logs each event, then delivers it to every listener in sdk.listeners in iteration order.
 */
package com.pingan.wifi;

import java.util.ArrayList;

/**
 * 把SDK事件分发给所有已添加的监听器
 */
final class SdkEventDispatcher implements SdkListener {

	final WifiSdk sdk;

	SdkEventDispatcher(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onWifiStateChange(WifiState wifiState, ErrorCode errorCode, WifiStateInfo info) {
		// A null info is accepted and logged as an empty detail.
		Logger.logDebug("WifiSdk", "event " + wifiState + " " + errorCode + " " + (info == null ? "" : info.detail));
		// 复制一份，监听器在回调中增删自己也不影响本次分发
		for (SdkListener listener : new ArrayList<SdkListener>(sdk.listeners)) {
			listener.onWifiStateChange(wifiState, errorCode, info);
		}
	}
}
