/*
 * Runs a portal login or logout on a background thread and reports the outcome to a
 * ConnectorListener on the main thread. For login it first asks WifiHelper to join the given SSID
 * and polls until that SSID is connected, then posts openid, openKey and ssid as a form; logout
 * posts an empty form. The JSON reply is parsed into StatusResponse and mapped to a WifiState for
 * the listener.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 北纬热点的登录任务。["BeiWeiAsyncTask.Login", openid, openKey, ssid]：SDK不替北纬连AP，
 * 这里先连上该热点，再到北纬Portal登录；["BeiWeiAsyncTask.Logout"]：在Portal下线。
 * Portal回复{code, msg}，code "0"为成功；结果在主线程交给连接器。
 */
public final class BeiWeiLoginTask extends AsyncTask<String, Void, StatusResponse> implements WifiConnectCallback {

	static final String PORTAL = "http://portal.beiwei.cn";

	private ConnectorListener callback;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, so the
	 * result step sees the mode that was chosen.
	 */
	private boolean login;

	public BeiWeiLoginTask(Context context, ConnectorListener callback) {
		this.callback = callback;
	}

	@Override
	protected final StatusResponse doInBackground(String... params) {
		// Any first parameter other than the exact login string is treated as logout; params 1 to
		// 3 are read only for login, so logout needs a single element.
		login = "BeiWeiAsyncTask.Login".equals(params[0]);
		List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		if (login) {
			WifiHelper wifi = WifiHelper.getInstance();
			wifi.connectWifi(params[3], this);
			// Waits at most 30 × 500 ms = 15 seconds for the connected SSID to match, then moves
			// on to the portal request whether or not it matched.
			for (int i = 0; i < 30 && !params[3].equals(wifi.getConnectedSsid()); i++) {
				SystemClock.sleep(500);
			}
			form.add(new BasicNameValuePair("openid", params[1]));
			form.add(new BasicNameValuePair("openKey", params[2]));
			form.add(new BasicNameValuePair("ssid", params[3]));
		}
		try {
			// The request path is /login or /logout, depending on the mode.
			HttpPost post = new HttpPost(PORTAL + (login ? "/login" : "/logout"));
			post.setEntity(new UrlEncodedFormEntity(form, HTTP.UTF_8));
			// Any network or parse exception is logged and returns null, which onPostExecute
			// reports as a failure.
			String body = EntityUtils.toString(new WifiHttpClient().execute(post).getEntity(), HTTP.UTF_8);
			return new Gson().fromJson(body, StatusResponse.class);
		} catch (Exception e) {
			Logger.logError("WifiSdk", "北纬Portal请求失败", e);
			return null;
		}
	}

	/** 是否连上由上面的等待判断 */
	@Override
	public void onResult(boolean needConnect) {
	}

	/**
	 * Connection errors are not acted on here; only the polling loop above decides how long to
	 * wait.
	 */
	@Override
	public void onError() {
	}

	@Override
	protected final void onPostExecute(StatusResponse response) {
		// Success needs a non-null reply with code exactly "0". Login maps to ConnectedWaitValid
		// or ConnectFail and logout to Disconnected or DisconnectFail, so a logout reply with code
		// "1" gives DisconnectFail.
		boolean ok = response != null && "0".equals(response.code);
		WifiState state = login ? (ok ? WifiState.ConnectedWaitValid : WifiState.ConnectFail)
				: (ok ? WifiState.Disconnected : WifiState.DisconnectFail);
		// The message is a fixed prefix followed by the server msg, or by a network-error text
		// when there was no reply.
		callback.onWifiStateChange(WifiType.BEI_WEI, state, ErrorCode.None,
				new WifiStateInfo("北纬" + (response == null ? "网络异常" : response.msg), "", null));
	}
}
