/*
 * Loads a login page in a WebView and reports the outcome to one ExandsLoginConnector.
 * loadLoginPage stores the callback, arms a 30-second timeout as handler message 2, configures the
 * settings and clients, and loads the URL. The three static finish methods each cancel that
 * timeout, destroy the view and notify the stored callback. getHandler exposes the private handler
 * to outside code.
 */
package com.pingan.pinganwificore.connector.exands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.wifi.ExandsLoginConnector;
import com.pingan.wifi.LoginWebChromeClient;
import com.pingan.wifi.LoginWebViewClient;
import com.pingan.wifi.LoginWebViewHandler;
import com.pingan.wifi.PortalException;

public class LoginWebView extends WebView {

	private Handler handler;
	private ExandsLoginConnector callback;

	public LoginWebView(Context context) {
		super(context);
		// The handler is built with a reference to this view, so its delayed message can act on
		// this instance.
		this.handler = new LoginWebViewHandler(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void loadLoginPage(String url,
			ExandsLoginConnector callback) {

		this.callback = callback;
		// 设置超时值为30秒
		handler.sendEmptyMessageDelayed(2, 30000);

		WebSettings setting = getSettings();

		setting.setJavaScriptEnabled(true);

		setting.setUseWideViewPort(false);

		setting.setLoadWithOverviewMode(true);

		setting.setBuiltInZoomControls(true);

		setting.setDisplayZoomControls(false);

		setting.setAppCacheEnabled(true);
		setting.setDatabaseEnabled(true);

		setting.setDomStorageEnabled(true);

		setting.setCacheMode(WebSettings.LOAD_DEFAULT);

		setWebViewClient(new LoginWebViewClient(this, (byte) 0));

		setWebChromeClient(new LoginWebChromeClient(this, (byte) 0));

		loadUrl(url);
	}

	/**
	 * Removing message 2 stops a pending timeout from firing after a finish method has already
	 * destroyed the view.
	 */
	private void cancelTimeout() {
		handler.removeMessages(2);
	}

	/**
	 * The timeout is cancelled before destroy, and the callback is notified last. This variant
	 * passes a null exception; the two variants below pass a PortalException with a login-failed
	 * or timeout code.
	 */
	public static void finishSuccess(LoginWebView wv) {
		wv.cancelTimeout();
		wv.destroy();
		wv.callback.notifyFailure(null);
	}

	public static void finishLoginFailed(LoginWebView wv) {
		wv.cancelTimeout();
		wv.destroy();
		wv.callback.notifyFailure(new PortalException(PortalException.ERROR_AP_LOGIN_FAILED));
	}

	public static void finishTimeout(LoginWebView wv) {
		wv.cancelTimeout();
		wv.destroy();
		wv.callback.notifyFailure(new PortalException(PortalException.ERROR_AP_LOGIN_TIMEOUT));
	}

	public static Handler getHandler(LoginWebView loginWebView) {
		return loginWebView.handler;
	}
}
