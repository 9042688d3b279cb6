/*
 * Single sign-on request holding the ticket, source and target app ids, signature, timestamp,
 * push, Wi-Fi type, attest and device fields, plus the nested Param with key, uid and loginToken.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 单点登录请求，p经RSA加密后放在param中发送
 */
public class RymLoginRequest extends ServiceRequest {

	/**
	 * Created eagerly, so callers can fill key, uid and loginToken directly; in
	 * ValidationMsRequest p starts null instead.
	 */
	public Param p = new Param();
	public String param;
	public String ssoTicket;
	public String sourceAppid;
	public String targetAppId;
	public String signature;
	public String timestamp;
	public String pushID;
	public String pushType;
	public String wifiType;
	public String attest;
	public String deviceID;
	public String deviceType;

	public static class Param {
		public String key;
		public String uid;
		public String loginToken;
	}
}
