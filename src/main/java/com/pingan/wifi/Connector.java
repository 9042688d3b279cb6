/*
 * Contract for each carrier connector: it is set up with a listener and config params, checks
 * support and card validity, connects with a card group and SSID, then disconnects or cancels; its
 * flags tell the SDK about AP joining and where cards come from.
 */
package com.pingan.wifi;

import android.content.Context;

/**
 * 运营商连接器：登录、登出和卡校验，结果经ConnectorListener报告
 */
public interface Connector {

	boolean isSupportVendor(WifiType wifiType);

	void init(Context context, ConnectorListener delegate, String[] configParams);

	void connect(WifiCardGroup cards, String ssid);

	void disconnect();

	boolean hasValidCard(WifiCardGroup cards);

	boolean isNeedConnectToAp();

	boolean isNeedChangeCard();

	boolean isMustGetCardFromServer();

	void cancelConnect();
}
