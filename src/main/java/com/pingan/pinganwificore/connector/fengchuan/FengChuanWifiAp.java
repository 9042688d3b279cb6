/*
 * Logs into and out of a captive portal over HTTP. login requests a public page without following
 * redirects to find the portal's login address, turns it into a RedirectUrl, posts the credentials
 * to quickauth.do, and caches the parsed PortalResponse under the key "fengchuan" in CacheManager.
 * logout reads that cached response back and posts its fields to quickauthdisconn.do. The cache
 * entry is the only state the two share, so calling logout before a successful login reports
 * ERROR_AP_NO_LOGIN. A failed login clears the entry; a failed logout leaves it in place.
 */
package com.pingan.pinganwificore.connector.fengchuan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.wifi.BaseWifiAp;
import com.pingan.wifi.CacheManager;
import com.pingan.wifi.PortalException;
import com.pingan.wifi.PortalResponse;
import com.pingan.wifi.UrlQueryParser;
import com.pingan.wifi.WifiCredentials;
import com.pingan.wifi.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class FengChuanWifiAp extends BaseWifiAp {

	public FengChuanWifiAp(Context context) {
		super(context);
	}

	/**
	 * Each path calls notifySuccess first and ends in one notifyFailure call, with a null argument
	 * when no exception is reported. Any exception thrown in the body is caught here, so none
	 * escapes to the caller.
	 */
	@Override
	public final void login(WifiCredentials wifiCredentials) {
		try {
			logMessage("丰川登录开始");
			notifySuccess();
			// Both values must be non-empty. The password is sent as the form's userid and the
			// token as its passwd.
			if (TextUtils.isEmpty(wifiCredentials.password)
					|| TextUtils.isEmpty(wifiCredentials.token)) {
				throw new PortalException(PortalException.ERROR_AP_PARAMETER);
			}
			RedirectUrl redirectUrl = this.fetchRedirectUrl();
			// fetchRedirectUrl returns null only when the probe page itself came back, meaning the
			// device is already online, so no portal login is attempted.
			if (redirectUrl == null) {
				notifyFailure(null);
				return;
			}
			// A redirect without a host or wlanuserip is rejected with ERROR_AP_FISH.
			if (redirectUrl == null || !redirectUrl.check()) {
				throw new PortalException(PortalException.ERROR_AP_FISH);
			}
			PortalResponse quickAuthResult = this.quickAuth(redirectUrl.host,
					"/quickauth.do", redirectUrl.wlanacname,
					redirectUrl.wlanuserip, redirectUrl.wlanacip,
					wifiCredentials.password, wifiCredentials.token);
			// quickAuth either returns a response whose code is "0" or throws, so reaching here
			// means the portal accepted the login. The cached response carries the host,
			// wlanuserip and userid that logout needs.
			if (quickAuthResult != null) {
				CacheManager.put("fengchuan", quickAuthResult);
				notifyFailure(null);
				return;
			}
			notifyFailure(null);
			return;
		} catch (PortalException e) {
			this.logThrowable(e);
			// Clearing the entry makes a later logout report ERROR_AP_NO_LOGIN instead of reusing
			// an earlier session.
			CacheManager.put("fengchuan", null);
			notifyFailure(e);
			return;
		} catch (Exception e) {
			this.logThrowable(e);
			CacheManager.put("fengchuan", null);
			notifyFailure(new PortalException(e));
			return;
		}
	}

	/**
	 * Results go through notifyError, with a null argument once the portal has acknowledged the
	 * disconnect.
	 */
	@Override
	public final void logout() {
		this.logMessage("丰川登出开始");
		PortalResponse quickAuthResult = (PortalResponse) CacheManager
				.get("fengchuan");
		if (quickAuthResult == null) {
			this.notifyError(new PortalException(PortalException.ERROR_AP_NO_LOGIN));
			return;
		}
		try {
			this.quickAuthDisconn(quickAuthResult.host, "/quickauthdisconn.do",
					quickAuthResult);
			// The entry is cleared only after quickAuthDisconn returns without throwing. On
			// failure it stays, so a later logout would send the same fields again.
			CacheManager.put("fengchuan", null);
			this.notifyError(null);
			return;
		} catch (PortalException e) {
			this.logThrowable(e);
			this.notifyError(e);
			return;
		} catch (Exception e) {
			this.logThrowable(e);
			this.notifyError(new PortalException(e));
			return;
		}
	}

	// Requests a known page without following redirects; a captive portal answers with its login address
	private RedirectUrl fetchRedirectUrl() {
		HttpURLConnection httpURLConnection = null;
		BufferedReader bufferedReader = null;
		RedirectUrl redirectUrl = null;
		try {
			String url = "http://www.baidu.com";
			this.logMessage("fetchLocation url:" + url);
			httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so a 302 from the portal arrives here with its Location
			// header intact.
			httpURLConnection.setInstanceFollowRedirects(false);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.connect();
			int responseCode = httpURLConnection.getResponseCode();
			this.logMessage("fetchLocation ResponseCode:" + responseCode);
			String location = httpURLConnection.getHeaderField("Location");
			this.logMessage("fetchLocation location:" + location);
			// The body stream is opened for every status. For codes of 400 and above,
			// HttpURLConnection throws IOException here, and that becomes ERROR_IO.
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			// A 200 response is either the real page or a portal page that redirects through
			// script.
			if (responseCode == 200) {
				char[] charBuffer = new char[2048];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = bufferedReader.read(charBuffer)) != -1) {
					stringBuilder.append(charBuffer, 0, len);
				}
				String strResponse = stringBuilder.toString();
				Pattern titleP = Pattern.compile("百度一下");
				boolean pageResult = false;
				Matcher titleMatcher = titleP.matcher(strResponse);
				pageResult = titleMatcher.find();
				this.logMessage("isBaiduPage " + pageResult);
				// Already online: the real page came back, no portal
				if (pageResult) {
					return null;
				}
				Pattern pattern = Pattern.compile("location.replace\\(\"(http://.+?/.*\\?.*?wlanuserip=.+?)\"\\)");
				Matcher matcher = pattern.matcher(strResponse);
				boolean result = matcher.find();
				if (result) {
					int count = matcher.groupCount();
					// The pattern has exactly one capturing group, so this check always holds once
					// find succeeds.
					if (count == 1) {
						url = matcher.group(1);
						this.logMessage("fetchLocation r:" + result + ",c:" + count + ",url:" + url);
						redirectUrl = this.parseRedirectUrl(url);
					}
				}
			} else if (responseCode == 302) {
				redirectUrl = this.parseRedirectUrl(location);
			}
			// Throwing here means the caller sees null only in the already-online case. A 200
			// response without a script match, or an unexpected status, ends up as an exception.
			if (redirectUrl == null) {
				throw new PortalException(PortalException.ERROR_AP_FISH);
			}
		} catch (IOException e) {
			throw new PortalException(PortalException.ERROR_IO, e);
		} catch (Exception e) {
			throw new PortalException(e);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		return redirectUrl;
	}

	private RedirectUrl parseRedirectUrl(final String location) throws Exception {
		URL url = new URL(location);
		RedirectUrl redirectUrl = UrlQueryParser.parse(url.getQuery(), RedirectUrl.class);
		redirectUrl.host = String.valueOf(url.getProtocol()) + "://"
				+ url.getHost() + ((url.getPort() == -1) ? "" : (":" + url.getPort()));
		this.logMessage("parser result " + redirectUrl);
		return redirectUrl;
	}

	/**
	 * Posts the UTF-8 URL-encoded form and parses the JSON reply into a PortalResponse. The method
	 * returns only when code is "0", after copying host, wlanuserip and userid onto the response,
	 * because logout later reads them from the cached object.
	 */
	private PortalResponse quickAuth(final String host, final String path, final String wlanacname,
			final String wlanuserip, final String wlanacIp, final String userid, final String passwd) {
		HttpURLConnection httpURLConnection = null;
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		try {
			final String url = host + path;
			this.logMessage("quickauth url:" + url);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wlanacname", wlanacname));
			params.add(new BasicNameValuePair("wlanuserip", wlanuserip));
			params.add(new BasicNameValuePair("wlanacIp", wlanacIp));
			params.add(new BasicNameValuePair("userid", userid));
			params.add(new BasicNameValuePair("passwd", passwd));
			params.add(new BasicNameValuePair("domainauth", "pingan"));
			final UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "utf-8");
			// The encoded body has the form
			// wlanacname=...&wlanuserip=...&wlanacIp=...&userid=...&passwd=...&domainauth=pingan.
			String strData = EntityUtils.toString(urlEncodedFormEntity);
			// The form carries the password, so only its size is logged
			this.logMessage("quickauth send data length " + strData.length());
			httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			// Connection and read timeouts are 20 and 30 seconds, longer than the 10-second probe.
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.connect();
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
			bufferedWriter.write(strData);
			bufferedWriter.flush();

			final int responseCode = httpURLConnection.getResponseCode();
			this.logMessage("quickauth ResponseCode:" + responseCode);
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			final char[] charBuffer = new char[2048];
			final StringBuilder stringBuilder = new StringBuilder();
			for (int len = 0; (len = bufferedReader.read(charBuffer)) != -1;) {
				stringBuilder.append(charBuffer, 0, len);
			}
			strData = stringBuilder.toString();
			// Gson returns null for an empty body, and that case is reported as a failed login.
			final PortalResponse quickAuthResult = new Gson().fromJson(strData, PortalResponse.class);
			if (quickAuthResult == null) {
				throw new PortalException(PortalException.ERROR_AP_LOGIN_FAILED);
			}
			if ("0".equals(quickAuthResult.code)) {
				quickAuthResult.host = host;
				quickAuthResult.wlanuserip = wlanuserip;
				quickAuthResult.userid = userid;
				return quickAuthResult;
			}
			// Any code other than "0" throws, with the portal's rec value attached.
			throw new PortalException(PortalException.ERROR_AP_LOGOUT_FAILED, quickAuthResult.rec);
		} catch (IOException e) {
			throw new PortalException(PortalException.ERROR_IO, e);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Logger.logError("WifiAp", "", e);
				}
			}
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					Logger.logError("WifiAp", "", e);
				}
			}
		}
	}

	/**
	 * Sends the cached session fields back to the portal, and returns normally only when the
	 * reply's code is "0". wlanacIp and version come from the JSON that quickAuth parsed, while
	 * wlanuserip and userid were copied onto the response by quickAuth itself.
	 */
	private void quickAuthDisconn(final String host, final String path, final PortalResponse quickAuthResult) {
		HttpURLConnection httpURLConnection = null;
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		try {
			final String url = host + path;
			this.logMessage("quickAuthDisconn url:" + url);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wlanacIp", quickAuthResult.wlanacIp));
			params.add(new BasicNameValuePair("wlanuserip", quickAuthResult.wlanuserip));
			params.add(new BasicNameValuePair("userid", quickAuthResult.userid));
			params.add(new BasicNameValuePair("version", quickAuthResult.version));
			final UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "utf-8");
			String strData = EntityUtils.toString(urlEncodedFormEntity);
			this.logMessage("quickAuthDisconn send data " + strData);
			httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.connect();
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
			bufferedWriter.write(strData);
			bufferedWriter.flush();

			final int responseCode = httpURLConnection.getResponseCode();
			this.logMessage("quickAuthDisconn ResponseCode:" + responseCode);
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			final char[] charBuffer = new char[2048];
			final StringBuilder stringBuilder = new StringBuilder();
			for (int len = 0; (len = bufferedReader.read(charBuffer)) != -1;) {
				stringBuilder.append(charBuffer, 0, len);
			}
			strData = stringBuilder.toString();
			final PortalResponse disconnResult = new Gson().fromJson(strData, PortalResponse.class);
			// An empty reply body parses to null and counts as a failed logout.
			if (disconnResult == null) {
				throw new PortalException(PortalException.ERROR_AP_LOGOUT_FAILED);
			}
			if (!"0".equals(disconnResult.code)) {
				throw new PortalException(PortalException.ERROR_AP_LOGOUT_FAILED, disconnResult.rec);
			}
		} catch (IOException e) {
			throw new PortalException(PortalException.ERROR_IO, e);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Logger.logError("WifiAp", "", e);
				}
			}
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					Logger.logError("WifiAp", "", e);
				}
			}
		}
	}
}
