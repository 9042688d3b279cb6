/*
 * Base for HTTP calls built on the Apache client, where subclasses implement execute and call
 * sendRequest. sendRequest turns each readable non-null String field declared on the request's
 * class into a parameter and sends them as a POST form body or a GET query string. It returns the
 * body of a 200 response as text, or null otherwise. One client is created lazily and kept in a
 * field with the current GET or POST. cancel aborts these and shuts the client down, and
 * sendRequest calls it in its finally block, so each request ends by discarding its client.
 */
package cn.braretro.net.http;

import com.google.gson.Gson;
import com.pingan.wifi.Logger;
import com.pingan.wifi.CancelableRequest;
import com.pingan.wifi.HttpMethod;
import com.pingan.wifi.Encoding;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpMethod请求基类
 */
public abstract class Service {

	/**
	 * This charset decodes response bodies only, while request parameters are always encoded as
	 * UTF-8.
	 */
	private Encoding encoding = Encoding.UTF_8;

	protected DefaultHttpClient httpClient = null;
	protected HttpGet httpGet = null;
	protected HttpPost httpPost = null;

	protected Gson gson = new Gson();

	private CancelableRequest asyncTask = null;

	public String updateVersion = null;

	/**
	 * 执行请求
	 */
	public abstract ServiceResponse execute(ServiceRequest request);

	/**
	 * 结束一个网络请求
	 */
	public void cancel() {
		if (this.httpGet != null && !this.httpGet.isAborted())
			this.httpGet.abort();
		if (this.httpPost != null && !this.httpPost.isAborted())
			this.httpPost.abort();
		if (this.asyncTask != null)
			this.asyncTask.cancel();
		if (this.httpClient != null)
			this.httpClient.getConnectionManager().shutdown();
		// A shut-down client takes no more requests; the next request makes a new one.
		this.httpClient = null;
	}

	/**
	 * 通过ServiceRequest获取BasicNameValuePair列表
	 *
	 * @param request
	 *            请求
	 * @return BasicNameValuePair列表
	 */
	private static List<BasicNameValuePair> buildParams(ServiceRequest request) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// getDeclaredFields lists only the request class's own fields, not inherited ones. A field
		// this class cannot access throws IllegalAccessException, which is printed, and the field
		// is skipped.
		for (Field field : request.getClass().getDeclaredFields()) {
			String value = null;
			BasicNameValuePair pair = null;
			try {
				// Non-String fields become null and are dropped, so an int field holding 5 sends
				// nothing.
				value = field.get(request) instanceof String ? (String) field.get(request) : null;
				pair = new BasicNameValuePair(field.getName(), value);
				if (value != null)
					params.add(pair);
			} catch (IllegalArgumentException e) {
				value = null;
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				value = null;
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * 发送请求
	 *
	 * @param method
	 *            请求方式
	 * @param url
	 *            请求目的地址
	 * @param request
	 *            请求参数
	 * @return 返回结果
	 */
	protected final String sendRequest(HttpMethod method, String url, ServiceRequest request, int connectionTimeout, int readTimeout) {
		if (this.httpClient == null)
			this.httpClient = new DefaultHttpClient();

		// The local copy keeps this call's client even if cancel clears the field while the
		// request runs.
		DefaultHttpClient httpClient = this.httpClient;

		HttpParams params = httpClient.getParams();

		// The timeouts are set on the shared client's params, so they stay in force for later
		// calls on the same client.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);

		String revData = null;

		String tag = this.getClass().getSimpleName() + "(" + this.hashCode() + ")";

		Logger.debug(tag + " request URL:" + url + "," + method);

		try {

			HttpResponse response = null;
			if (method.equals(HttpMethod.POST)) {
				this.httpPost = new HttpPost(url);
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(buildParams(request), "UTF-8");
				this.httpPost.setEntity(entity);

				// Reading the entity for the log does not consume it, because a
				// UrlEncodedFormEntity is repeatable and can still be sent.
				Logger.debug(tag + " send data " + EntityUtils.toString(entity));

				response = httpClient.execute(this.httpPost);
			} else {
				// Starting with "?" lets the first pair skip the "&". With a=1 and b="x y" this
				// builds "?a=1&b=x+y", and with no parameters the URL simply ends in "?".
				String queryString = "?";
				for (BasicNameValuePair param : buildParams(request))
					queryString += (queryString.length() > 1 ? "&" : "") + param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
				this.httpGet = new HttpGet(url + queryString);
				response = httpClient.execute(this.httpGet);
			}

			if (response != null && response.getStatusLine() != null) {

				int code = response.getStatusLine().getStatusCode();

				Logger.debug(tag + " response code " + code);

				// Only status 200 reads the body, so any other code, such as 404 or 500, leaves
				// revData null, the same as an exception does.
				switch (code) {
				case 200: // 正常请求

					HttpEntity httpEntity = response.getEntity();
					revData = EntityUtils.toString(httpEntity, this.encoding.context);

					break;
				}
			}
		} catch (Exception e) {
			Logger.errorThrowable(tag + " " + e.getMessage(), e);
		} finally {
			// This runs after both success and failure: it aborts the request and shuts down the
			// client, so the next call builds a new client.
			this.cancel();
		}

		Logger.debug(tag + " rev data " + revData);

		return revData;
	}

	/**
	 * 发送请求
	 *
	 * @param method
	 *            请求方式
	 * @param url
	 *            请求目的地址
	 * @param request
	 *            请求对象
	 * @return 返回结果
	 */
	protected final String sendRequest(HttpMethod method, String url, ServiceRequest request) {
		// Both the connection and read timeouts default to 30 000 ms here.
		return sendRequest(method, url, request, 30 * 1000, 30 * 1000);
	}
}
