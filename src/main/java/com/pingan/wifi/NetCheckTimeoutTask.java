/*
 * Acts only while the net check is still waiting and unanswered; setting netCheckPending first
 * stops a second run from reporting again and starting another login.
 */
package com.pingan.wifi;

/**
 * 已在目标AP上时的联网检查超时：按不能上网处理，开始登录
 */
final class NetCheckTimeoutTask implements Runnable {

	final WifiSdk sdk;

	NetCheckTimeoutTask(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (!sdk.netCheckPending && sdk.sdkState.subState == SdkSubState.ConnectionWaitNetCheck) {
			WifiSdk.setNetCheckPending(sdk);
			sdk.sdkListener.onWifiStateChange(WifiState.LoginNetCheckFail, ErrorCode.None, new WifiStateInfo("联网检查超时"));
			sdk.wifiLogin();
		}
	}
}
