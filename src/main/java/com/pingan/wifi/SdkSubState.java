/*
 * Steps inside Connecting; None also covers waiting for wifi to turn on.
 */
package com.pingan.wifi;

public enum SdkSubState {
	None, ConnectionWaitFindWifi, ConnectionWaitDisconnectWifi, ConnectionWaitConnectWifi, ConnectionWifiLogin, ConnectionWaitNetCheck
}
