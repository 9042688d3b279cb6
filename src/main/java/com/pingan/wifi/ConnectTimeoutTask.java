/*
 * Runs when connecting to the AP times out. It always records the timeout, but it fails the
 * attempt only if the SDK is still Connecting and waiting for the Wi-Fi link; in that case it goes
 * Idle and then reports ConnectApTimeout.
 */
package com.pingan.wifi;

/**
 * 连接AP超时
 */
final class ConnectTimeoutTask implements Runnable {

	final WifiSdk sdk;

	ConnectTimeoutTask(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		WifiSdk.markConnectTimedOut(sdk);
		if (sdk.sdkState.state == SdkStateType.Connecting && sdk.sdkState.subState == SdkSubState.ConnectionWaitConnectWifi) {
			WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
			sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.ConnectApTimeout, new WifiStateInfo("连接AP超时"));
		}
	}
}
