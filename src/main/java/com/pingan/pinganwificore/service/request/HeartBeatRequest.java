/*
 * Heartbeat request that keeps the server session alive by sending only the session id.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 心跳，保持会话
 */
public class HeartBeatRequest extends ServiceRequest {

	public String jsessionid;

	public HeartBeatRequest(String jsessionid) {
		this.jsessionid = jsessionid;
	}
}
