/*
 * Runs a batch of requests. For each entry of MultiRequest.requestList it finds the matching
 * Service class by name, runs it through ServiceExecutor and collects the result. Responses are
 * added in request order, and a failure adds null. Position i of responseList therefore always
 * belongs to position i of requestList.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.request.MultiRequest;
import com.pingan.pinganwificore.service.response.MultiResponse;
import com.pingan.wifi.ServiceExecutor;
import com.pingan.wifi.Logger;

public class MultiService extends Service {
	
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		// The cast requires the caller to pass a MultiRequest. Any other type throws
		// ClassCastException before the loop.
		MultiRequest multiRequest = ((MultiRequest) request);
		MultiResponse multiResponse = new MultiResponse();
		for (ServiceRequest req : multiRequest.requestList) {
			// 由请求类名推出对应的服务类名
			String serviceName = req.getClass().getName()
					.replaceAll("request", "service")
					.replaceAll("Request", "Service");
			ServiceResponse resp = null;
			try {
				// Needs a public no-argument constructor. A missing class, a failed cast or a
				// failed construction is caught below and logged.
				Service service = (Service) Class.forName(
						serviceName
						).newInstance();
				if(service != null){
					resp = ServiceExecutor.execute(req, service );
				}
			} catch (Exception e) {
				Logger.errorThrowable("MultiService error:", e);
			}
			// Added even when resp is null, which keeps the response list aligned with the request
			// list.
			multiResponse.responseList.add(resp);
		}
		return multiResponse;
	}
	
}
