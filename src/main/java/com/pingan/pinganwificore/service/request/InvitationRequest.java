/*
 * Request that submits an invitation code, storing the code exactly as passed in.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 提交邀请码
 */
public class InvitationRequest extends ServiceRequest {

	public String code;

	public InvitationRequest(String code) {
		this.code = code;
	}
}
