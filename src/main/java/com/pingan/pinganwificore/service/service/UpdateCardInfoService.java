/*
 * POSTs to ChinaUnicomUrls.updateCardInfoUrl via fetchResponse, logs the raw reply and parses it
 * into UpdateCardInfoResponse. It returns null on no reply or malformed JSON. Only
 * JsonSyntaxException is handled.
 */
package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.UpdateCardInfoResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

public class UpdateCardInfoService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		String str = fetchResponse("POST", ChinaUnicomUrls.updateCardInfoUrl, request);
		// The brackets make an empty reply visible in the log as [] rather than as a missing
		// value.
		Logger.info("updateCardInfo return=[" + str + "]");

		if (str == null) {
			return null;
		}

		UpdateCardInfoResponse response = null;

		try {
			response = gson.fromJson(str, UpdateCardInfoResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
		}

		return response;
	}
}
