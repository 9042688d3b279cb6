package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.GetPortalInfoResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

/**
 * POSTs to ChinaUnicomUrls.getPortalInfoUrl via fetchResponse, logs the raw reply and parses it
 * into GetPortalInfoResponse. It returns null on no reply or on malformed JSON. Other parse
 * exceptions are not caught here.
 */
public class GetPortalInfoService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		String str = fetchResponse("POST", ChinaUnicomUrls.getPortalInfoUrl, request);
		
		Logger.info("getPortalInfo " + str);

		if (str == null) {
			return null;
		}

		GetPortalInfoResponse getPortalInfoResponse = null;

		try {
			// If parsing fails, the result stays null and only a short message is logged, without
			// the exception.
			getPortalInfoResponse = gson.fromJson(str, GetPortalInfoResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
		}

		return getPortalInfoResponse;
	}
}
