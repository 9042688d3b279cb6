/*
 * Sends the request as a GET to ChinaUnicomUrls.chinaUnicomConnectUrl through the inherited
 * sendRequest and parses the reply into ChinaUnicomConnectResponse. A missing reply or unparseable
 * JSON both give null.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.ChinaUnicomConnectResponse;
import com.pingan.wifi.ChinaUnicomUrls;

public class ChinaUnicomConnectService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		String str = sendRequest("GET", ChinaUnicomUrls.chinaUnicomConnectUrl, request);
		if (str == null) {
			return null;
		}

		ChinaUnicomConnectResponse chinaUnicomConnectResponse = null;

		try {
			// Every parse exception is swallowed without logging, so the caller cannot tell bad
			// JSON from an absent reply.
			chinaUnicomConnectResponse = gson.fromJson(str, ChinaUnicomConnectResponse.class);
		} catch (Exception e) {
		}

		return chinaUnicomConnectResponse;
	}
}
