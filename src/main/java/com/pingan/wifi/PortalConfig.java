/*
 * A Serializable set of Portal login settings: identifiers, URLs and JavaScript snippets. The
 * flags isSupportLoginJs and isLoginSuccJs are kept as strings, not booleans.
 */
package com.pingan.wifi;

import java.io.Serializable;

/**
 * 
 * Portal认证配置
 * 
 */
public class PortalConfig implements Serializable {

	private static final long serialVersionUID = 6588407510437873019L;

	public int appid;

	public int status;

	public String province;

	public String pid;

	public String portalUrl;

	public String deviceType;

	public String loginSuccUrl;

	public String isSupportLoginJs;

	public String loginJs;

	public String loginFailUrl;

	public String isLoginSuccJs;

	public String logoutJs;

	public String isLogoutSuccJs;

}
