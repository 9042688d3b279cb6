/*
 * SSID config request that sends the last update time as a decimal string, for example 1500
 * becomes "1500", together with the app key.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * ssid配置请求：上次更新时间和应用标识
 */
public class GetSsidConfigRequest extends ServiceRequest {

	public String updateTime;
	public String appKey;

	public GetSsidConfigRequest(long updateTime, String appKey) {
		this.updateTime = String.valueOf(updateTime);
		this.appKey = appKey;
	}
}
