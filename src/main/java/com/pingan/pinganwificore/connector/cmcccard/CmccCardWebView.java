/*
 * A WebView that drives a portal login or logout through injected script. startLogin and
 * startLogout each post a 30-second timeout message, apply the shared settings, install new view
 * and chrome clients, and load a start page. fillLoginForm writes the stored mobile and password
 * into the page form and submits it, but only while logging in. logout either posts handler
 * message 1 or runs the page's logout script. The static helpers expose the listener and handler,
 * and they remove the pending timeout before destroying the view.
 */
package com.pingan.pinganwificore.connector.cmcccard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.wifi.CmccCardChromeClient;
import com.pingan.wifi.CmccCardWebHandler;
import com.pingan.wifi.CmccCardWebViewClient;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.Logger;

public class CmccCardWebView extends WebView {
	/**
	 * Set by startLogin and cleared by startLogout. It decides whether fillLoginForm acts and
	 * which branch logout takes.
	 */
	private boolean loggingIn;
	private String mobile;
	private String password;
	private ConnectorListener listener;
	/**
	 * Every message this view posts goes to this handler: 0 is the timeout, and 1 and 3 come from
	 * logout and notifyCancel.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new CmccCardWebHandler(this);

	public CmccCardWebView(Context context, ConnectorListener listener) {
		super(context);
		this.loggingIn = false;
		this.listener = listener;
	}

	/**
	 * Both start methods share these settings; JavaScript must be enabled for the scripts in
	 * fillLoginForm and logout to run.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private static void configureSettings(WebSettings s) {
		s.setJavaScriptEnabled(true);
		s.setUseWideViewPort(false);
		s.setLoadWithOverviewMode(true);
		s.setBuiltInZoomControls(true);
		s.setDisplayZoomControls(false);
		s.setAppCacheEnabled(true);
		s.setDatabaseEnabled(true);
		s.setDomStorageEnabled(true);
		s.setCacheMode(WebSettings.LOAD_DEFAULT);
		s.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) "
				+"AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
	}

	public final void startLogin() {
		Logger.printObject("CmccCardWebView startLogin");
		this.loggingIn = true;
		// The timeout is posted before the page loads, so message 0 is still delivered after 30
		// seconds unless cancelTimeout removes it first.
		this.startTimeout();
		configureSettings(this.getSettings());
		this.setWebViewClient(new CmccCardWebViewClient(this, (byte) 0));
		this.setWebChromeClient(new CmccCardChromeClient(this, (byte) 0));
		this.loadUrl("http://m.baidu.com");
	}

	/**
	 * Sets up the clients and the timeout and opens the portal's logged-in page, whose logout form
	 * logout then submits.
	 */
	public final void startLogout() {
		Logger.printObject("CmccCardWebView startLogout()");
		this.loggingIn = false;
		this.startTimeout();
		configureSettings(this.getSettings());
		this.setWebViewClient(new CmccCardWebViewClient(this, (byte) 0));
		this.setWebChromeClient(new CmccCardChromeClient(this, (byte) 0));
		this.loadUrl("https://gd2.wlanportal.chinamobile.com:8443//LoginServlet");
	}

	public final void fillLoginForm() {
		// Does nothing after startLogout. The mobile and password must be set beforehand, and each
		// value passes through escapeJs so a quote cannot end the script string.
		if (this.loggingIn)
			this.loadUrl("javascript: {"
					+ "document.getElementById('username1').value = '"
					+ escapeJs(this.mobile) + "';" + "document.getElementById('_password').value = '"
					+ escapeJs(this.password) + "';"
					+ "document.getElementById('isSaveCookie').value = '0';"
					+ "var frms = document.getElementsByName('loginform');"
					+ "frms[0].submit(); };");
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text null. Backslashes are doubled first; otherwise
		// the backslash added before a quote would be doubled again. For example, ab'c becomes
		// ab\'c.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public final void logout() {
		// While logging in, logout posts message 1 with no delay instead of using the page; after
		// startLogout, it calls the logout form's ButtonSubmit script.
		if (this.loggingIn) {
			this.handler.sendEmptyMessageDelayed(1, 0L);
		} else {
			this.loadUrl("javascript: {ButtonSubmit(document.logoutForm);};");
		}
	}

	public final void notifyCancel() {
		this.handler.sendEmptyMessageDelayed(3, 0L);
	}

	/**
	 * Removes the pending timeout message.
	 */
	private void cancelTimeout() {
		this.handler.removeMessages(0);
	}

	/**
	 * Posts the timeout message, delivered after 30 seconds.
	 */
	private void startTimeout() {
		this.handler.sendEmptyMessageDelayed(0, 30000L);
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * These static accessors give code outside the instance access to the private listener,
	 * handler and timeout.
	 */
	public static ConnectorListener getListener(CmccCardWebView webView) {
		return webView.listener;
	}

	public static void destroyWebView(CmccCardWebView webView) {
		webView.cancelTimeout();
		webView.destroy();
	}

	/**
	 * Takes the same steps as destroyWebView.
	 */
	public static void destroyWebViewNow(CmccCardWebView webView) {
		webView.cancelTimeout();
		webView.destroy();
	}

	public static void stopTimeout(CmccCardWebView webView) {
		webView.cancelTimeout();
	}

	public static Handler getHandler(CmccCardWebView webView) {
		return webView.handler;
	}
}
