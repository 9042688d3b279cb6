/*
 * Base for backend calls: a subclass implements execute, and can use post there. post sends the
 * request's fields and parses the JSON reply into the given response type with this instance's
 * Gson.
 */
package com.pingan.pinganwificore.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pingan.wifi.HttpMethod;
import com.pingan.wifi.Logger;

/**
 * 服务基类：子类在execute中发送请求并解析结果，请求类名与服务类名一一对应
 */
public abstract class Service {

	protected Gson gson = new Gson();

	protected abstract ServiceResponse execute(ServiceRequest request);

	/**
	 * 在当前线程执行请求
	 */
	public ServiceResponse syncExecute(ServiceRequest request) {
		return execute(request);
	}

	/**
	 * 以GET或POST发送请求的公有字符串字段，只有200时返回内容，否则为null
	 */
	protected String sendRequest(String method, String url, ServiceRequest request) {
		// Each call builds a new HttpService, so requests share no connection state.
		return new HttpService().send(HttpMethod.valueOf(method), url, request);
	}

	protected String fetchResponse(String method, String url, ServiceRequest request) {
		return sendRequest(method, url, request);
	}

	/**
	 * POST后把返回的json解析为type，没有返回或解析失败时为null
	 */
	protected <T extends ServiceResponse> T post(String url, ServiceRequest request, Class<T> type) {
		String str = sendRequest("POST", url, request);
		try {
			// A null reply and malformed JSON both come back as null, so callers cannot tell them
			// apart.
			return str == null ? null : gson.fromJson(str, type);
		} catch (JsonSyntaxException e) {
			Logger.errorThrowable("JSON解析出错", e);
			return null;
		}
	}

	/**
	 * 每次请求一个新的连接，发送由基础库完成
	 */
	private static final class HttpService extends cn.braretro.net.http.Service {

		@Override
		public ServiceResponse execute(ServiceRequest request) {
			return null;
		}

		String send(HttpMethod method, String url, ServiceRequest request) {
			// Resolves to the inherited base-library sendRequest that takes an HttpMethod, not the
			// outer class's String version.
			return sendRequest(method, url, request);
		}
	}
}
