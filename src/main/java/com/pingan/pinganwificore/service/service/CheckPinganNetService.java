/*
 * Fetches JSON from ChinaUnicomUrls.checkPinganNetUrl and parses it into a CheckPinganNetResponse,
 * with 3-second limits. The static connectNet flag is shared by every instance. After any failure
 * it becomes false, and later calls return null with no network access until other code sets it
 * back to true.
 */
package com.pingan.pinganwificore.service.service;

import android.util.Log;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.CheckPinganNetResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CheckPinganNetService extends Service {
	
	/**
	 * Process-wide switch. It starts true and is only cleared in this class, by the catch block
	 * below.
	 */
	public static boolean connectNet = true;
	
	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		if(!connectNet){
			return null;
		}
		
		CheckPinganNetResponse checkPinganNetResponse = null;
		
		BasicHttpParams httpParams = new BasicHttpParams();
		// 3000 ms each for obtaining a managed connection, for opening the socket, and for waiting
		// on socket reads.
		ConnManagerParams.setTimeout(httpParams, 3000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet=new HttpGet(ChinaUnicomUrls.checkPinganNetUrl);
		try {
			HttpResponse httpResponse=httpClient.execute(httpGet);
			String str=EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			// Gson returns null for an empty body, so the caller receives null in that case too,
			// without the flag being cleared.
			checkPinganNetResponse = gson.fromJson(str, CheckPinganNetResponse.class);
		} catch(Exception e){
			Logger.printObject("JSON解析出错");
			Log.e("CheckNetService", "-------2 e1:" + e.getClass().getName());
			e.printStackTrace();
			// Cleared on network and parse errors alike, so a single bad reply disables every
			// later check.
			connectNet = false;
		} finally {
			// Each call builds its own client, and shutdown runs in finally so its connections are
			// released on both success and failure.
			httpClient.getConnectionManager().shutdown();
		}
		
		return checkPinganNetResponse;
	}
}
