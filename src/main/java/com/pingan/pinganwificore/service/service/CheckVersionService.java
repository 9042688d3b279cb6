/*
 * Posts the given request to the checkVersion endpoint through the inherited post helper and
 * returns the reply parsed as CheckVersionResponse.
 */
package com.pingan.pinganwificore.service.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.response.CheckVersionResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 版本检测
 */
public class CheckVersionService extends Service {

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		return post(ChinaUnicomUrls.checkVersionUrl, request, CheckVersionResponse.class);
	}
}
