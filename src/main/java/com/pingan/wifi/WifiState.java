/*
 * Events shared by the SDK and connectors; ConnectedWaitValid and ConnectedWithoutLogin are login
 * results that become Connected only after a network check.
 */
package com.pingan.wifi;

/**
 * SDK和运营商连接器发出的事件
 */
public enum WifiState {
	WifiEnabled, WifiDisabled, WifiClosed, WifiOpenFail, WifiScan,
	Available, NotAvailable,
	StartConnect, StartConnectToAp, StartLogin, Connecting, CardError,
	ConnectedWaitValid, ConnectedWithoutLogin, Connected, HasConnected, ConnectFail, ConnectLost,
	LoginNetCheckSuccess, LoginNetCheckFail,
	GetCardInfoFail, NotSetCardInfo, NoValidCardInfo, NotPersistLogin,
	StartDisConnect, Disconnected, DisconnectFail
}
