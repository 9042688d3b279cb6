/*
 * POSTs to ChinaUnicomUrls.recyclingCarUrl via sendRequest and parses the reply into
 * RecyclingCarResponse. It returns null on no reply or on malformed JSON. Only JsonSyntaxException
 * is caught, so other Gson exceptions propagate.
 */
package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.RecyclingCarResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

public class RecyclingCarService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		String str = sendRequest("POST", ChinaUnicomUrls.recyclingCarUrl, request);
		if (str == null) {
			return null;
		}

		RecyclingCarResponse recyclingCarResponse = null;

		try {
			// On a syntax error, only a short message is logged and the result stays null.
			recyclingCarResponse = gson.fromJson(str, RecyclingCarResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
		}

		return recyclingCarResponse;
	}
}
