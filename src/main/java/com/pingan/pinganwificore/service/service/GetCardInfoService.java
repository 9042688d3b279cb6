package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.GetCardInfoResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

/**
 * POSTs to ChinaUnicomUrls.getCardInfoUrl via the inherited fetchResponse and parses the reply
 * into GetCardInfoResponse. Only JsonSyntaxException is caught, so any other runtime exception
 * from Gson reaches the caller.
 */
public class GetCardInfoService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		String str = fetchResponse("POST", ChinaUnicomUrls.getCardInfoUrl, request);
		// Logged before the null check, so an absent reply shows up in the log as the text null.
		Logger.info("getCardInfo " + str);

		if (str == null) {
			return null;
		}

		GetCardInfoResponse response = null;

		try {
			response = gson.fromJson(str, GetCardInfoResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
		}

		return response;
	}
}
