/*
 * Single-method callback that receives the WifiState produced by a portal web login.
 */
package com.pingan.wifi;

/**
 * Port网页登录的结果回调
 */
public interface ConnectEventListener {

	void onStateChange(WifiState event);
}
