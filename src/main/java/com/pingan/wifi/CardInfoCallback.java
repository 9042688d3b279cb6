/*
 * Handles the server's card info reply while the SDK is connecting. It stores the new cards and
 * starts the AP connection when a usable card exists; otherwise it moves the SDK to Idle and
 * reports a failure state matching the reply code.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.service.response.GetCardInfoResponse;

/**
 * 服务器返回的上网账号：有可用的卡就连接AP。没有返回为网络错误，602为登录信息过期，
 * 601为免登录失败，其他为取卡失败
 */
final class CardInfoCallback implements ResultCallback {

	final WifiSdk sdk;

	CardInfoCallback(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResult(Object result) {
		// Replies that arrive after the SDK has left Connecting are dropped without changing any
		// state.
		if (sdk.sdkState.state != SdkStateType.Connecting) {
			return;
		}
		GetCardInfoResponse response = (GetCardInfoResponse) result;
		if (response == null) {
			fail(WifiState.ConnectFail, ErrorCode.GetCardFailNetworkError, "获取卡信息失败：网络错误");
		} else if ("200".equals(response.code)) {
			// setNewCardInfo runs before the scan of sdk.cardList below.
			sdk.setNewCardInfo(response.cardInfos);
			Connector connector = sdk.connectorManager.getConnector(sdk.willConnectWifiType);
			if (sdk.cardList != null && connector != null) {
				for (WifiCardGroup group : sdk.cardList) {
					// Only a group of the target Wi-Fi type that the connector accepts as holding
					// a valid card leads to connectToAp; a matching group without a valid card
					// keeps the search going.
					if (group.getWifiType() == sdk.willConnectWifiType && connector.hasValidCard(group)) {
						sdk.connectToAp();
						return;
					}
				}
			}
			// Reached when no group qualifies, when cardList is null, or when there is no
			// connector for the target type.
			fail(WifiState.NoValidCardInfo, ErrorCode.NoValidCard, "没有可用的卡");
		} else if ("602".equals(response.code)) {
			fail(WifiState.ConnectFail, ErrorCode.NoValidLoginInfo, response.msg);
		} else if ("601".equals(response.code)) {
			fail(WifiState.NotPersistLogin, ErrorCode.None, response.msg);
		} else {
			fail(WifiState.GetCardInfoFail, ErrorCode.None, response.msg);
		}
	}

	/**
	 * Moves to Idle before notifying, so the listener sees the SDK already idle.
	 */
	private void fail(WifiState state, ErrorCode code, String detail) {
		WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
		sdk.sdkListener.onWifiStateChange(state, code, new WifiStateInfo(detail));
	}
}
