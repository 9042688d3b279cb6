/*
 * Reason codes sent with SDK events; timeout failures use None and explain themselves in the
 * detail text.
 */
package com.pingan.wifi;

/**
 * 事件附带的错误原因
 */
public enum ErrorCode {
	None, NoValidConnector, NotSetCardInfo, NoSupportedAp, NoValidCard, CardExpire, SsidNotExists,
	ConnectApTimeout, NoValidLoginInfo, GetCardFailNetworkError, NetWorkAuthentication, LoginToSupplier
}
