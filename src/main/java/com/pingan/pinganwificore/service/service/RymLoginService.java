/*
 * Posts the single sign-on request to the rymLogin endpoint and returns the reply parsed as
 * UserDataResponse.
 */
package com.pingan.pinganwificore.service.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.UserDataResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 单点登录
 */
public class RymLoginService extends Service {

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		return post(ChinaUnicomUrls.rymLoginUrl, request, UserDataResponse.class);
	}
}
