/*
 * Turns the AP connect result into the next SDK step: when no new connection is needed it logs in
 * at once, otherwise it does nothing here. An error moves the SDK to Idle and reports ConnectFail.
 */
package com.pingan.wifi;

/**
 * 连接AP的结果：已在该AP上直接登录，发起了新连接则等待连接广播
 */
final class ConnectWifiCallback implements WifiConnectCallback {

	final WifiSdk sdk;

	ConnectWifiCallback(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResult(boolean needConnect) {
		if (!needConnect) {
			sdk.wifiLogin();
		}
	}

	@Override
	public void onError() {
		WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
		sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.ConnectApTimeout, new WifiStateInfo("连接AP失败"));
	}
}
