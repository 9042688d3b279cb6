/*
 * Decides whether the open internet is reachable. It searches a public page for a term built from
 * the current time, then checks whether the returned page contains that term. Any redirect,
 * non-200 status, timeout or exception counts as no network. A page that does not contain the term
 * also counts as no network.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.CheckNetResponse;
import com.pingan.wifi.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckNetService extends Service {
	
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		CheckNetResponse response = new CheckNetResponse();
		response.setHasNet(false);
		try {
			String testKeywords = "测试";
			// 搜索一个唯一的关键字，页面中能找到该关键字则说明外网可用
			String pattern = testKeywords + new Date().getTime()+testKeywords;
			String urlStr = "https://m.baidu.com/s?from=1269a&word="
					+ URLEncoder.encode(pattern,"UTF-8");
			URL url = new URL(urlStr);
			Logger.printObject("CheckNetService" + "urlStr ； "
					+ urlStr);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			// Redirects are not followed, so a 3xx reply from an intercepting gateway fails the
			// HTTP_OK test below and is reported as offline.
			httpConn.setInstanceFollowRedirects(false);
			// The same 2000 ms limit is used for connecting and for each blocking read, so a
			// stalled check ends in a timeout exception rather than hanging.
			int intConnTimeout = 2000;
			httpConn.setConnectTimeout(intConnTimeout);
			httpConn.setReadTimeout(intConnTimeout);
			httpConn.setUseCaches(false);
			httpConn.connect();
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpConn.getInputStream()));
				try {
					char[] buffer = new char[1024];
					int charsRead = 0;
					StringBuilder builder = new StringBuilder();

					while ((charsRead = reader.read(buffer)) != -1) {
						builder.append(buffer, 0, charsRead);
					}

					String result = builder.toString();
					// The term is compiled as a regular expression. It holds only letters and
					// digits, so it matches literally.
					Pattern termPattern = Pattern.compile(pattern);
					
					Logger.printObject("pattern =" + pattern);
					Logger.printObject("result =" + result);

					Matcher matcher = termPattern.matcher(result);
					// A match anywhere in the body is enough. For example, the term appearing once
					// inside the echoed search box already counts as reachable.
					boolean find = matcher.find();
					
					response.setHasNet(find);
				} finally {
					reader.close();
				}
			} else {
				response.setHasNet(false);
			}
		} catch (Exception e) {
			// Encoding errors, connect failures and timeouts all end here as no network, so this
			// method itself never throws.
			response.setHasNet(false);
		}

		// No network is answered as no result (null), as the callers of the app's check test it.
		return response.hasNet ? response : null;
	}
}
