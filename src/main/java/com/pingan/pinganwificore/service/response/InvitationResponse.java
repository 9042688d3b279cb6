/*
 * Invitation code check result, exposed only through the shared ResponseHeader.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import com.pingan.wifi.ResponseHeader;

/**
 * 邀请码校验结果
 */
public class InvitationResponse extends ServiceResponse {

	public ResponseHeader header;
}
