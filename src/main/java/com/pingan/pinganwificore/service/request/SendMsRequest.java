/*
 * Request that asks the server to send a verification code to the given mobile number, along with
 * the device id and type.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 发送短信验证码
 */
public class SendMsRequest extends ServiceRequest {

	public String mobile;
	public String deviceID;
	public String deviceType;
}
