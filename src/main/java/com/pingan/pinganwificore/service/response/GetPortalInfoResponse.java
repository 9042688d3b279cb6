/*
 * Portal config reply; portalInfoTime is an int that can be passed back to the
 * GetPortalInfoRequest constructor.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

/**
 * Portal配置，portalInfos为PortalConfig的json数组
 */
public class GetPortalInfoResponse extends ServiceResponse {

	public String code;
	public String portalInfos;
	public int portalInfoTime;
}
