/*
 * Portal config request that sends the session id and the last portal update time as text.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * Portal配置请求：会话和上次的Portal更新时间
 */
public class GetPortalInfoRequest extends ServiceRequest {

	public String jsessionid;
	public String portalInfoTime;

	public GetPortalInfoRequest(String jsessionid, Integer portalInfoTime) {
		this.jsessionid = jsessionid;
		// String.valueOf on a null Integer yields the text "null", not a null field; 1500 becomes
		// "1500".
		this.portalInfoTime = String.valueOf(portalInfoTime);
	}
}
