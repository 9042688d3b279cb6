/*
 * Posts the SMS-code login request to the validationMs endpoint through the inherited post helper
 * and returns the reply parsed as SessionResponse, the same reply type that token login uses.
 */
package com.pingan.pinganwificore.service.service;

import android.content.Context;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.SessionResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 短信验证码登录
 */
public class ValidationMsService extends Service {

	public ValidationMsService(Context context) {
	}

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		return post(ChinaUnicomUrls.validationMsUrl, request, SessionResponse.class);
	}
}
