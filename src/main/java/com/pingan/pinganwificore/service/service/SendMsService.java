/*
 * POSTs to ChinaUnicomUrls.sendMsUrl via sendRequest and parses the reply into SendMsResponse. It
 * returns null when there is no reply or when the JSON is malformed. Other runtime exceptions from
 * Gson are not caught here.
 */
package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.SendMsResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

public class SendMsService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		String str = sendRequest("POST", ChinaUnicomUrls.sendMsUrl, request);
		if (str == null) {
			return null;
		}

		SendMsResponse sendMsResponse = null;

		try {
			sendMsResponse = gson.fromJson(str, SendMsResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
		}

		return sendMsResponse;
	}
}
