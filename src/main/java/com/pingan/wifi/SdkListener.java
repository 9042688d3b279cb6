/*
 * One callback for every SDK event; errorCode and info qualify wifiState.
 */
package com.pingan.wifi;

/**
 * SDK事件监听器
 */
public interface SdkListener {

	void onWifiStateChange(WifiState wifiState, ErrorCode errorCode, WifiStateInfo info);
}
