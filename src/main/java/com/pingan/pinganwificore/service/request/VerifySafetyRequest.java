/*
 * Anti-phishing check request describing the current hotspot by ssid, localIP, parsedIP and
 * operator, together with the exparm value.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 防钓鱼校验请求，exparm为随机数，服务器原样返回
 */
public class VerifySafetyRequest extends ServiceRequest {

	public String ssid;
	public String localIP;
	public String parsedIP;
	public String operator;
	public String exparm;
}
