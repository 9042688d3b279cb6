/*
 * Runs the anti-phishing check synchronously through WifiSdk and converts the raw
 * VerifySafetyResponse into an AntiFishResponse, copying exparm across; the request argument is
 * not read.
 */
package com.pingan.pinganwificore.service.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;
import com.pingan.wifi.AntiFishResponse;
import com.pingan.wifi.WifiSdk;

/**
 * 防钓鱼检测：由SDK向后台校验当前热点(verifySafety，随机数须原样返回)。
 * 200且Y为安全(0)，200且N为危险(2)，没有返回为网络异常(1)，其它(如随机数不符380)为后台异常(3)
 */
public class AntiFishService extends Service {

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		VerifySafetyResponse safety = WifiSdk.getInstance().syncVerifySafety();
		AntiFishResponse response = new AntiFishResponse();
		response.exparam = safety.exparm;
		// Code "404" gives 1; "200" gives 0 only when msg is "Y", so "200" with "N" or any other
		// msg gives 2; every other code, null included, gives 3.
		if ("404".equals(safety.code)) {
			response.data = 1;
		} else if ("200".equals(safety.code)) {
			response.data = "Y".equals(safety.msg) ? 0 : 2;
		} else {
			response.data = 3;
		}
		return response;
	}
}
