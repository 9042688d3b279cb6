/*
 * Receives portal outcomes: a connection, or a PortalException from login or logout; DEFAULT
 * ignores all three.
 */
package com.pingan.wifi;

/**
 * Portal回调函数
 */
public interface PortalCallback {
	public static final PortalCallback DEFAULT=new NoOpPortalCallback();
	/**
	 * 已连上
	 */
	public void onConnected();
	
	/**
	 * 登陆出错
	 */
	public void onLoginError(PortalException ex);
	
	/**
	 * 登出出错
	 */
	public void onLogoutError(PortalException ex);

}
