/*
 * POSTs to ChinaUnicomUrls.verifySafetyUrl via fetchResponse and parses the reply into
 * VerifySafetyResponse. It logs at most the first 30 characters of the reply and returns null on
 * no reply or a syntax error. syncExecute exposes the same work publicly.
 */
package com.pingan.pinganwificore.service.service;

import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

public class VerifySafetyService extends Service {
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {

		String str = fetchResponse("POST", ChinaUnicomUrls.verifySafetyUrl, request);
		if (str == null) {
			Logger.info("verifySafety: null");
			return null;
		}
		// Caps the logged text. For example, a 100-character reply logs only characters 0 to 29,
		// while a 30-character reply is logged whole by the else branch.
		if(str.length() > 30){
			Logger.info("verifySafety: " + str.substring(0,30));	
		}else{
			Logger.info("verifySafety: " + str);
		}
		VerifySafetyResponse verifySafetyResponse = null;

		try {
			verifySafetyResponse = gson.fromJson(str, VerifySafetyResponse.class);
		} catch (JsonSyntaxException e) {
			Logger.printObject("JSON解析出错");
			e.printStackTrace();
		}

		return verifySafetyResponse;
	}

	/**
	 * Public wrapper that lets outside code run the protected execute directly, on the caller's
	 * own thread, and receive its result or null.
	 */
	public ServiceResponse syncExecute(ServiceRequest request) {
		return execute(request);
	}
}
