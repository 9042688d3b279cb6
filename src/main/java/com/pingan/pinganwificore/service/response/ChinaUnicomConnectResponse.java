/*
 * Response to the login notification; header.success is kept as a string, not a boolean.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

/**
 * 联通登录通知的结果，header.success只用于日志
 */
public class ChinaUnicomConnectResponse extends ServiceResponse {

	public Header header;

	public static class Header {
		public String success;
	}
}
