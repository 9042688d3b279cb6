/*
 * Request for one carrier's internet accounts, identified by the session id and Wi-Fi type given
 * to the constructor.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 获取某运营商的上网账号
 */
public class GetCardInfoRequest extends ServiceRequest {

	public String jsessionid;
	public String wifiType;

	public GetCardInfoRequest(String jsessionid, String wifiType) {
		this.jsessionid = jsessionid;
		this.wifiType = wifiType;
	}
}
