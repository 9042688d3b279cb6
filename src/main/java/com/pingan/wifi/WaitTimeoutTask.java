/*
 * Runs when the wifi-open wait expires; clearing restartPending makes it act once, and
 * WifiOpenFail is reported only if wifi is still off.
 */
package com.pingan.wifi;

/**
 * 等待打开wifi超时
 */
final class WaitTimeoutTask implements Runnable {

	final WifiSdk sdk;

	WaitTimeoutTask(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (sdk.restartPending) {
			WifiSdk.clearRestartPending(sdk);
			if (!sdk.wifiHelper.isWifiEnabled()) {
				sdk.sdkListener.onWifiStateChange(WifiState.WifiOpenFail, ErrorCode.None, new WifiStateInfo("打开wifi失败"));
			}
		}
	}
}
