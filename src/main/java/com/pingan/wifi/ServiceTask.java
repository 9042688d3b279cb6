/*
 * AsyncTask wrapper: the request runs on a background thread through ServiceExecutor, and
 * onPostExecute hands the response to the callback on the main thread, null if the request failed.
 */
package com.pingan.wifi;

import android.os.AsyncTask;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;

/**
 * 后台执行请求，结果在主线程交给回调
 */
public final class ServiceTask extends AsyncTask<Object, Void, ServiceResponse> {

	final ServiceRequest request;
	final Service service;
	final ResultCallback callback;

	public ServiceTask(ServiceRequest request, Service service, ResultCallback callback) {
		this.request = request;
		this.service = service;
		this.callback = callback;
	}

	@Override
	protected ServiceResponse doInBackground(Object... params) {
		return ServiceExecutor.execute(request, service);
	}

	@Override
	protected void onPostExecute(ServiceResponse result) {
		// With no callback the task runs but its result is discarded.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
