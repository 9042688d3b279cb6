/*
 * Drives a portal session: login with credentials, logout, and a PortalCallback for the results.
 */
package com.pingan.wifi;

public interface WifiPortalController {
	/**
	 * 允许外部设置回调方法
	 */
	public void setCallback(PortalCallback callback);

	/**
	 * 登陆
	 */
	public void login(WifiCredentials credentials);

	/**
	 * 登出
	 */
	public void logout();

}
