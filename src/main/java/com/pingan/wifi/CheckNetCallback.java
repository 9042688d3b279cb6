/*
 * Turns a connectivity check result into SDK state changes and listener events. The fail and
 * success states to report are chosen by whoever builds the callback, and a null result counts as
 * no network.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.service.response.CheckNetResponse;

/**
 * 联网检查的结果。登录前的检查(isLoginCheck)：能上网即已连接(HasConnected)，否则开始登录；
 * 登录后的检查：能上网为Connected，否则连接失败
 */
final class CheckNetCallback implements ResultCallback {

	final WifiSdk sdk;
	final boolean isLoginCheck;
	final WifiState fail;
	final WifiState success;

	CheckNetCallback(WifiSdk sdk, boolean isLoginCheck, WifiState fail, WifiState success) {
		this.sdk = sdk;
		this.isLoginCheck = isLoginCheck;
		this.fail = fail;
		this.success = success;
	}

	@Override
	public void onResult(Object result) {
		boolean hasNet = result != null && ((CheckNetResponse) result).hasNet;
		Logger.logDebug("WifiSdk", "联网检查 hasNet=" + hasNet);
		if (isLoginCheck) {
			// 已超时的检查结果不再处理
			if (sdk.netCheckPending) {
				// Only a result that arrives while netCheckPending is false is processed, and that
				// result then calls setNetCheckPending.
				return;
			}
			WifiSdk.setNetCheckPending(sdk);
		}
		// Results are ignored unless the SDK sub-state is still ConnectionWaitNetCheck.
		if (sdk.sdkState.subState != SdkSubState.ConnectionWaitNetCheck) {
			return;
		}
		// Uses the first card of the current card info when there is one, else null;
		// currentCardInfo must be non-null here.
		WifiStateInfo info = new WifiStateInfo(hasNet ? "" : "网络不通", "", sdk.currentCardInfo.cardList.isEmpty() ? null : sdk.currentCardInfo.cardList.get(0));
		if (hasNet) {
			WifiSdk.updateSdkState(sdk, SdkStateType.Connected);
			sdk.sdkListener.onWifiStateChange(success, ErrorCode.None, info);
			if (isLoginCheck) {
				// A login check that finds the network up reports success and then HasConnected,
				// so the listener gets two events.
				sdk.sdkListener.onWifiStateChange(WifiState.HasConnected, ErrorCode.None, info);
			}
		} else if (isLoginCheck) {
			sdk.sdkListener.onWifiStateChange(fail, ErrorCode.None, info);
			// A failed login check does not go Idle; it reports fail and then starts the login
			// through wifiLogin.
			sdk.wifiLogin();
		} else {
			// A failed post-login check ends the attempt: the SDK goes Idle, then fail is reported
			// with NetWorkAuthentication.
			WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
			sdk.sdkListener.onWifiStateChange(fail, ErrorCode.NetWorkAuthentication, info);
		}
	}
}
