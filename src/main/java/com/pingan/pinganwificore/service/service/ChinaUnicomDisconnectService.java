/*
 * Sends a GET to ChinaUnicomUrls.chinaUnicomDisconnectUrl and parses the reply into
 * ChinaUnicomDisconnectResponse. Unlike the connect service, sendRequest is called inside the try,
 * so any exception it throws also ends as a null result.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.ChinaUnicomDisconnectResponse;
import com.pingan.wifi.ChinaUnicomUrls;

public class ChinaUnicomDisconnectService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		ChinaUnicomDisconnectResponse chinaUnicomDisconnectResponse = null;

		try {
			String str = sendRequest("GET", ChinaUnicomUrls.chinaUnicomDisconnectUrl, request);
			if (str == null) {
				return null;
			}

			// A parse failure is dropped silently and leaves the result null.
			chinaUnicomDisconnectResponse = gson.fromJson(str, ChinaUnicomDisconnectResponse.class);
		} catch (Exception e) {
		}

		return chinaUnicomDisconnectResponse;
	}
}
