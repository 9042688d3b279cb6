/*
 * Runs a request synchronously; any exception is logged with the service's class name and becomes
 * a null response, so callers must handle null.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;

/**
 * 在当前线程执行请求，出错时返回null
 */
public final class ServiceExecutor {

	public static ServiceResponse execute(ServiceRequest request, Service service) {
		try {
			return service.syncExecute(request);
		} catch (Exception e) {
			Logger.errorThrowable(service.getClass().getSimpleName() + " error:", e);
			return null;
		}
	}
}
