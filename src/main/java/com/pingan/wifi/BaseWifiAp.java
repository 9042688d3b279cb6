/*
 * Base for portal controllers: holds the application context and a replaceable callback, and
 * probes connectivity over plain HTTP. Results are reported by posting codes 0, 1 and 2 to a
 * main-looper WifiApHandler, which turns them into onConnected, onLoginError and onLogoutError.
 * Subclasses override login; the default reports an UnsupportedOperationException as a login
 * error.
 */
package com.pingan.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseWifiAp implements WifiPortalController {

	protected Context context;

	public BaseWifiAp(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Created during field initialization with this; the callbacks it dispatches run on the main
	 * thread, whichever thread calls notify.
	 */
	protected Handler handler = new WifiApHandler(this, Looper.getMainLooper());
	protected PortalCallback callback = PortalCallback.DEFAULT;

	@Override
	public final void setCallback(PortalCallback callback) {
		// Null becomes DEFAULT, so this.callback is never null.
		if (callback == null)
			callback = PortalCallback.DEFAULT;
		this.callback = callback;
	}

	/**
	 * Blocking probe with redirects off, so only a direct 200 reply counts as logged in. A 3xx
	 * redirect, any other code, or an IOException, including a timeout (10 s each for connect and
	 * read), yields false. Android forbids network I/O on the main thread, so call this from a
	 * worker.
	 */
	public final boolean isLogined() {
		HttpURLConnection urlConnection=null;

		try {
			String baiduUrl = "http://www.baidu.com";
			logMessage("isLogined url:" + baiduUrl);
			Logger.logDebugObject("AbstractWifiAp", "isLogined url:" + baiduUrl);
			URL url = new URL(baiduUrl);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setUseCaches(false);
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();

			// For error codes getInputStream throws; that is ignored here.
			try {
				urlConnection.getInputStream().close();
			} catch (Exception ex) {
			}

			logMessage("isLogined ResponseCode:" + responseCode);
			Logger.logDebugObject("AbstractWifiAp", "isLogined ResponseCode:"
					+ responseCode);
			if (responseCode == 200) {
				return true;
			} else {
				return false;
			}
		} catch (IOException ex) {
			logThrowable(ex);
			return false;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

	}

	@Override
	public void login(WifiCredentials credentials) {
		PortalException exception = new PortalException(new UnsupportedOperationException());
		callback.onLoginError(exception);
	}

	@Override
	public void logout() {
		WifiManager wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.disconnect();
		// The logout outcome is reported through onLogoutError with a null exception.
		notifyError(null);
	}

	public final void notifySuccess() {
		handler.sendMessage(handler.obtainMessage(0));
	}

	public final void notifyFailure(PortalException exception) {
		handler.sendMessage(handler.obtainMessage(1, exception));
	}

	public final void notifyError(PortalException exception) {
		handler.sendMessage(handler.obtainMessage(2, exception));
	}

	private boolean loggingEnabled = true;

	protected final void logMessage(String msg) {
		if (loggingEnabled)
			Logger.logDebugObject("WifiAp", msg);
	}

	protected static void logThrowable(Throwable throwable) {
		Logger.logError("WifiAp", throwable.getMessage(), throwable);
	}
}
