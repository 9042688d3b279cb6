/*
 * Token login request carrying the saved uid and loginToken, plus the device id and type.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 用保存的loginToken登录
 */
public class TokenLoginRequest extends ServiceRequest {

	public String uid;
	public String loginToken;
	public String deviceID;
	public String deviceType;
}
