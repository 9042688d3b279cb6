/*
 * Ends a carrier login that is still running when the timeout fires; in any other state the login
 * is already over and nothing happens.
 */
package com.pingan.wifi;

/**
 * 运营商登录超时：取消连接器的登录，之后到达的登录结果不再处理
 */
final class LoginTimeoutTask implements Runnable {

	final WifiSdk sdk;

	LoginTimeoutTask(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (sdk.sdkState.state == SdkStateType.Connecting && sdk.sdkState.subState == SdkSubState.ConnectionWifiLogin) {
			// Marking first makes ConnectorResultHandler ignore a result the cancelled connector
			// may still deliver.
			WifiSdk.markLoginTimedOut(sdk);
			if (sdk.currentConnector != null) {
				sdk.currentConnector.cancelConnect();
			}
			WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
			sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("登录超时"));
		}
	}
}
