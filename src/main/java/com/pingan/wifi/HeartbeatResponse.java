/*
 * Heartbeat reply; code is kept as the server's string and is not parsed.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

/**
 * 心跳结果：200正常，602会话过期
 */
public class HeartbeatResponse extends ServiceResponse {

	public String code;
}
