/*
 * Turns connector callbacks into SDK state changes and SDK events. A successful login result is
 * not announced directly: the card becomes the current card, the SDK moves to
 * Connecting/ConnectionWaitNetCheck, and recheckNetwork then settles on Connected or ConnectFail.
 * Logout and lost-link results count only while Connected, and any other state passes straight to
 * sdkListener. Card counts and messages are only logged, and both async forms delegate to WifiSdk.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceRequest;

import com.pingan.pinganwificore.service.Service;

/**
 * 连接器结果的处理：登录成功后做联网检查(通过为Connected)，失败、登出结果转为SDK事件，
 * 其他状态原样转给监听器
 */
final class ConnectorResultHandler implements ConnectorListener {

	final WifiSdk sdk;

	ConnectorResultHandler(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onWifiStateChange(WifiType wifiType, WifiState wifiState, ErrorCode errorCode, WifiStateInfo info) {
		SdkStateHolder state = sdk.sdkState;
		Logger.logDebug("WifiSdk", "connector " + wifiType + " " + wifiState + " " + errorCode + " at " + state);
		if (wifiState == WifiState.ConnectedWaitValid || wifiState == WifiState.ConnectedWithoutLogin || wifiState == WifiState.ConnectFail) {
			// 只处理正在登录的结果，登录超时后到达的不算
			if (state.subState != SdkSubState.ConnectionWifiLogin || sdk.loginTimedOut) {
				return;
			}
			// A failed login ends the attempt: the state is set to Idle before the host receives
			// ConnectFail.
			if (wifiState == WifiState.ConnectFail) {
				WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
				sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, errorCode, info);
				return;
			}
			Logger.logDebug("WifiSdk", "登录成功 " + WifiSdk.maskCardNumber(new ConnectorResult(info.cardInfo)));
			// The card list is cleared rather than appended to, so afterwards it holds only this
			// login's card, or nothing if the connector sent no card.
			sdk.currentCardInfo.wifiType = wifiType.name;
			sdk.currentCardInfo.cardList.clear();
			if (info.cardInfo != null) {
				sdk.currentCardInfo.cardList.add(info.cardInfo);
			}
			// ConnectedWaitValid and ConnectedWithoutLogin both take this path; Connected is
			// announced only after the network check passes.
			WifiSdk.updateSdkState(sdk, SdkStateType.Connecting, SdkSubState.ConnectionWaitNetCheck);
			WifiSdk.recheckNetwork(sdk, WifiState.Connected, WifiState.ConnectFail);
		} else if (wifiState == WifiState.Disconnected || wifiState == WifiState.DisconnectFail || wifiState == WifiState.ConnectLost) {
			// 换运营商时对旧连接的登出不影响正在进行的连接
			if (state.state != SdkStateType.Connected) {
				return;
			}
			// A failed logout leaves the state Connected, while Disconnected and ConnectLost drop
			// it to Idle; all three are still forwarded.
			if (wifiState != WifiState.DisconnectFail) {
				WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
			}
			sdk.sdkListener.onWifiStateChange(wifiState, errorCode, info);
		} else {
			sdk.sdkListener.onWifiStateChange(wifiState, errorCode, info);
		}
	}

	@Override
	public void onWifiCardInfoChange(WifiType wifiType, int maxConnectCount, int curConnectCount) {
		Logger.logDebug("WifiSdk", wifiType + " card " + curConnectCount + "/" + maxConnectCount);
	}

	@Override
	public void onMsg(WifiType wifiType, String msg) {
		Logger.logDebug("WifiSdk", wifiType + ": " + msg);
	}

	@Override
	public void async(ResultCallback callback, ServiceRequest request, Service service) {
		// Requests with an explicit service go through WifiSdk's static executor; plain requests
		// go through this SDK instance.
		WifiSdk.executeService(callback, request, service);
	}

	@Override
	public void async(ResultCallback callback, ServiceRequest request) {
		sdk.executeRequest(callback, request);
	}
}
