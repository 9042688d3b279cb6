/*
 * Runs the China Unicom portal login or logout on a background thread, chosen by the first
 * argument, "login" or "logout". Login probes a fixed public page to find the portal host, posts
 * the credentials there and saves the host, card number and uid in the "wificonfig" preferences.
 * Logout reads those values back to sign off. Results go as message codes to two handlers created
 * with the task, which turn them into ConnectorListener state changes.
 */
package com.pingan.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.pingan.pinganwificore.service.request.ChinaUnicomConnectRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class ChinaUnicomLoginTask extends AsyncTask<String, Void, Void> {

	/**
	 * Portal host found by the last login in this process; logout falls back to it when the
	 * preferences hold none.
	 */
	private static String chinaUnicomHost;
	static String cardNum;
	static String uId;
	/**
	 * Both handlers are built with the task, so they bind to the looper of the constructing thread
	 * and deliver results there.
	 */
	private Handler connectResultHandler = new ChinaUnicomConnectResultHandler(this);
	protected Handler logoutResultHandler = new ChinaUnicomLogoutResultHandler(this);
	private Context context;
	WifiType operator = WifiType.CHINA_UNICOM;
	ConnectorListener callback;

	public ChinaUnicomLoginTask(Context context, ConnectorListener listener) {
		this.context = context;
		this.callback = listener;
	}

	/**
	 * Sends the card number and uid through the listener's async call; ChinaUnicomConnectCallback
	 * only logs the reply.
	 */
	public final void connect(String cardNum, String uId) {
		this.callback.async(new ChinaUnicomConnectCallback(this), new ChinaUnicomConnectRequest(cardNum, uId));
	}

	@Override
	protected final Void doInBackground(String... params) {
		WifiHttpClient client = new WifiHttpClient();
		Message message = Message.obtain();
		if (params.length == 0) {
			return null;
		}

		try {
			// Login reads the username (card number), password, user address, password type and
			// uid from indexes 1 to 5. Fewer arguments throw, and the catch below reports that as
			// a connect failure.
			if (params[0].equalsIgnoreCase("login")) {
				cardNum = params[1];
				uId = params[5];
				BasicHttpContext localContext = new BasicHttpContext();
				
				HttpGet httpGet = new HttpGet("http://www.baidu.com");
				client.execute(httpGet, localContext);
				HttpHost targetHost = (HttpHost) localContext.getAttribute("http.target_host");
				if (targetHost == null) {//未获得正常主机，连接失败
					message.what = 0;
					message.obj = "主机错误";
					connectResultHandler.sendMessage(message);
				} else {
					chinaUnicomHost = targetHost.getHostName();
					// If the recorded host is still the probe host, no portal intercepted the
					// request, so code 1 is sent without a portal login.
					if ("www.baidu.com".equals(chinaUnicomHost)) { //百度可以直接访问
						message = Message.obtain();
						message.what = 1;
						message.obj = "连接成功";
						this.connectResultHandler.sendMessage(message);
						return null;
					} else {//出现重定向
						message = Message.obtain();
						message.what = 2;
						message.obj = "登录中.";
						this.connectResultHandler.sendMessage(message);
					}
					//出现重定向到用户登录页面
					String username = params[1];
					String password = params[2];
					String userAddress = params[3];
					String passwordType = params[4];
					HttpPost loginPost = new HttpPost(String.format("http://%s/login.do?client_type=1", chinaUnicomHost));
					loginPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					loginPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");
					List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
					parameters.add(new BasicNameValuePair("passwordType", passwordType));
					parameters.add(new BasicNameValuePair("username", username));
					parameters.add(new BasicNameValuePair("password", password));
					parameters.add(new BasicNameValuePair("userOpenAddress", userAddress));
					loginPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
					// Success is judged only by a known phrase in the portal's reply page; any
					// other page yields code 0.
					String responseText = EntityUtils.toString(client.execute(loginPost).getEntity());
					if(responseText.contains("本次上网时长")) {
						message = Message.obtain();
						message.what = 1;
						message.obj = "连接成功";
					} else {
						message = Message.obtain();
						message.what = 0;
						message.obj = "连接失败";
					}
					//记住登录的主机地址
					if(!"www.baidu.com".equals(chinaUnicomHost)) {
						// commit writes synchronously, so the host, card number and uid are stored
						// before the result is sent, and a later logout task can read them.
						Editor editor = context.getSharedPreferences("wificonfig", Context.MODE_PRIVATE).edit();
						editor.putString("chinaunicom_host", chinaUnicomHost);
						editor.putString("cardNum", cardNum);
						editor.putString("uId", uId);
						editor.commit();
					}
					this.connectResultHandler.sendMessage(message);
				}
			} else if (params[0].equalsIgnoreCase("logout")) {
				String savedCardNum = context.getSharedPreferences("wificonfig", Context.MODE_PRIVATE).getString("cardNum", cardNum);
				String savedUid = context.getSharedPreferences("wificonfig", Context.MODE_PRIVATE).getString("uId", uId);
				try {
					// This notice request is best effort: any failure is swallowed so the portal
					// logout below still runs.
					WifiHttpClient noticeClient = new WifiHttpClient();
					HttpPost noticePost = new HttpPost(ChinaUnicomUrls.logoutUrl);
					ArrayList<BasicNameValuePair> noticeParams = new ArrayList<BasicNameValuePair>();
					noticeParams.add(new BasicNameValuePair("cardNum", savedCardNum));
					noticeParams.add(new BasicNameValuePair("uid", savedUid));
					noticePost.setEntity(new UrlEncodedFormEntity(noticeParams, HTTP.UTF_8));
					noticeClient.execute(noticePost);
				} catch (Exception e) {
				}
				SystemClock.sleep(3000L);
				client = new WifiHttpClient();
				// Connect and read timeouts of 5000 ms each keep the logout from blocking long on
				// an unreachable portal.
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 5000);
				SharedPreferences preferences = context.getSharedPreferences("wificonfig", Context.MODE_PRIVATE);
				String savedHost = preferences.getString("chinaunicom_host", chinaUnicomHost);
				cardNum = preferences.getString("cardNum", cardNum);
				uId = preferences.getString("uId", uId);
				// With no saved or remembered host there is no portal to sign out of, so code 0 is
				// reported as a logout failure.
				if(savedHost == null) {
					message = Message.obtain();
					message.what = 0;
					message.obj = "登出失败";
					this.logoutResultHandler.sendMessage(message);
				} else {
					HttpPost logoutPost = new HttpPost(String.format("http://%s/logout.do", savedHost));
					logoutPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					logoutPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");
					ArrayList<BasicNameValuePair> logoutParams = new ArrayList<BasicNameValuePair>();
					logoutParams.add(new BasicNameValuePair("username", cardNum));
					logoutPost.setEntity(new UrlEncodedFormEntity(logoutParams, HTTP.UTF_8));
					// A fresh Message has what 0. If execute throws, the finally block still sends
					// code 0, the listener sees DisconnectFail, and the exception then reaches the
					// outer catch.
					message = Message.obtain();
					try {
						client.execute(logoutPost);
						message.what = 1;
						message.obj = "登出成功";
					} finally {
						this.logoutResultHandler.sendMessage(message);
					}
				}
			}
		} catch (Exception e) {
			// Any login failure, including missing arguments or network errors, is reported as
			// code 0; logout failures are only printed here.
			message = null;
			e.printStackTrace();
			if (params[0].equalsIgnoreCase("login"))
				connectResultHandler.sendEmptyMessage(0);
		}
		return null;
	}
}
