/*
 * SMS-code login request: the nested Param holds mobile, vcode and key, and the outer fields carry
 * device, push and Wi-Fi type data.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 短信验证码登录请求，p经RSA加密后放在param中发送
 */
public class ValidationMsRequest extends ServiceRequest {

	/**
	 * Starts null, so callers must assign a new Param before setting mobile, vcode and key.
	 */
	public Param p;
	public String param;
	public String deviceID;
	public String deviceType;
	public String pushID;
	public String pushType;
	public String wifiType;

	public static class Param {
		public String mobile;
		public String vcode;
		public String key;
	}
}
