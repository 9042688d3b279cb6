/*
 * Request body for the version check, carrying only the channel id.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 版本检测，按渠道
 */
public class CheckVersionRequest extends ServiceRequest {

	public String channelid;
}
