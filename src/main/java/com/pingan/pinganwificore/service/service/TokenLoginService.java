/*
 * Posts the token login request to the tokenLogin endpoint through the inherited post helper and
 * returns the reply parsed as SessionResponse.
 */
package com.pingan.pinganwificore.service.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.SessionResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 用保存的loginToken登录，601表示loginToken无效
 */
public class TokenLoginService extends Service {

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		return post(ChinaUnicomUrls.tokenLoginUrl, request, SessionResponse.class);
	}
}
