/*
 * Session and account data kept after login, saved by LocalData as Gson JSON under user_data. Gson
 * maps by field name, so renaming a field loses its value in data already saved.
 */
package com.pingan.pinganwifi;

import java.io.Serializable;

/**
 * 登录后的用户和会话信息，cardInfos为用secretKey加密的上网账号
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String jsessionid;
	public String secretKey;
	public String securityKey;
	public String cardInfos;
	public String openid;
	public String acessticket;
	public String appid;
	public String targetAppId;
	public String loginType;
	public String ssoTicket;
	public String mamcId;
	public LoginToken loginToken;

	public static class LoginToken implements Serializable {

		private static final long serialVersionUID = 1L;

		public long uid;
		public String loginToken;
	}
}
