/*
 * Runs a portal login or logout inside a WebView as a state machine, driven by JavaScript snippets
 * from the PortalConfig stored under currentKey. startLogin saves the card, arms a timeout and
 * loads a plain page. The step methods checkSupportLogin, doLogin, checkLoginSuccess,
 * checkLogoutSuccess and startLogout each record the step they now wait on in state before running
 * that step's script. Success and failure hooks pass WifiState values to the ConnectEventListener.
 * The web view client, chrome client, JS bridge and timeout handler are all built with this view,
 * and the static accessors let other classes read or set its private fields.
 */
package com.pingan.pinganwificore.connector.port;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.wifi.CardInfo;
import com.pingan.wifi.ConnectEventListener;
import com.pingan.wifi.PortJsBridge;
import com.pingan.wifi.PortState;
import com.pingan.wifi.PortWebChromeClient;
import com.pingan.wifi.PortWebViewClient;
import com.pingan.wifi.PortWebViewHandler;
import com.pingan.wifi.PortalConfig;
import com.pingan.wifi.PortalConfigRegistry;
import com.pingan.wifi.TraceReporter;
import com.pingan.wifi.WifiHelper;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiState;

import java.util.regex.Matcher;

public class PortWebView extends WebView {
	private Context context;
	private PortState state = PortState.None;
	private String currentKey = "";
	private PortalConfigRegistry portalManager;
	private String lastUrl = "";

	private CardInfo card;

	@SuppressLint("SetJavaScriptEnabled")
	public PortWebView(Context context, PortalConfigRegistry portalManager,
			ConnectEventListener callback) {
		super(context);
		this.context = context;
		this.portalManager = portalManager;
		this.callback = callback;

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A fixed user-agent string replaces the device default for every page this view loads.
		settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

		setWebViewClient(new PortWebViewClient(this));
		setWebChromeClient(new PortWebChromeClient(this));
		// Page scripts can reach the PortJsBridge as the global object webViewHandler.
		addJavascriptInterface(new PortJsBridge(this), "webViewHandler");
	}

	private void runJs(String js) {
		Logger.debug("runJs: \n" + js);

		// The script is wrapped in braces inside a javascript: URL, so it runs against the page
		// currently loaded; a missing config yields an empty block.
		loadUrl("javascript: {" + js + "};");
	}

	public final void startLogin(CardInfo card) {
		this.card = card;

		Logger.printObject("PortLogin");

		// The state is set and the timeout armed before loading, so the timeout covers the whole
		// login sequence.
		state = PortState.WaitJumpToLogin;
		startTimeout();

		loadUrl("http://m.baidu.com");
	}

	public final void startLogout() {
		Logger.printObject("CmccCardWebView startLogout()");

		startTimeout();

		// Logout uses the origin key stored during login, so it depends on currentKey still
		// pointing at that portal's config.
		PortalConfig config = this.portalManager.findConfig(this.currentKey);
		String logoutJs = config == null ? "" : config.logoutJs;

		this.state = PortState.WaitLogout;
		runJs(logoutJs);
	}

	public String getLastUrl() {
		return this.lastUrl;
	}

	public final void checkSupportLogin() {
		PortalConfig config = this.portalManager.findConfig(this.currentKey);
		String js = config == null ? "" : config.isSupportLoginJs;
		this.state = PortState.WaitSupportLoginCheck;
		runJs(js);
	}

	public final void doLogin() {
		Logger.debug("doLogin");
		PortalConfig config = this.portalManager.findConfig(this.currentKey);
		String loginJs = config == null ? "" : config.loginJs;
		// The {cardNum}, {cardPwd} and {areaCode} placeholders are filled from the card saved by
		// startLogin, and quoteReplacement keeps "$" and "\" literal; for example, a password
		// "a$1" is inserted as-is rather than read as a group reference. A null card or card field
		// throws here.
		String js = loginJs.replaceAll("\\{cardNum\\}", Matcher.quoteReplacement(card.cardNum))
				.replaceAll("\\{cardPwd\\}", Matcher.quoteReplacement(card.cardPwd))
				.replaceAll("\\{areaCode\\}", Matcher.quoteReplacement(card.areaCode));
		this.state = PortState.WaitLogin;
		runJs(js);
	}

	public final void checkLoginSuccess() {
		Logger.debug("doLoginCheck");

		PortalConfig config = this.portalManager.findConfig(this.currentKey);
		String js = config == null ? "" : config.isLoginSuccJs;
		this.state = PortState.WaitLoginSuccCheck;
		runJs(js);
	}

	public final void onLoginSuccess() {
		// Only success resets the state to None; the fail hooks leave it at the step that was
		// waiting.
		this.state = PortState.None;

		// The SSID is read fresh from WifiHelper for the log and trace rather than taken from the
		// connector.
		Logger.info("Port页登录成功: " + WifiHelper.getInstance().getConnectedSsid().toString()
				+ "_url: " + this.lastUrl);

		TraceReporter.reportEvent(this.context, "流程追踪", "13_1portal劫持成功", null,
				WifiHelper.getInstance().getConnectedSsid().toString(), WifiHelper
						.getInstance().getConnectedWifiType().nickname.toString());

		this.callback.onStateChange(WifiState.Connected);
	}

	public final void onLoginFail(String message) {
		this.callback.onStateChange(WifiState.ConnectFail);
	}

	public final void checkLogoutSuccess() {
		PortalConfig config = this.portalManager.findConfig(this.currentKey);
		String js = config == null ? "" : config.isLogoutSuccJs;
		this.state = PortState.WaitLogoutSuccCheck;
		runJs(js);
	}

	public final void onLogoutSuccess() {
		this.state = PortState.None;

		this.callback.onStateChange(WifiState.Disconnected);
	}

	public final void onLogoutFail(String message) {
		this.callback.onStateChange(WifiState.DisconnectFail);
	}

	/**
	 * Although it is declared here, the constructor assigns this field.
	 */
	private ConnectEventListener callback;
	private Handler timeoutHandler = new PortWebViewHandler(this);

	private void startTimeout() {
		// Message 0 fires after 30,000 ms, and each call posts another without removing earlier
		// ones.
		this.timeoutHandler.sendEmptyMessageDelayed(0, 30 * 1000);
	}

	/**
	 * These static accessors give helper classes read or write access to private fields without
	 * widening their visibility.
	 */
	public static PortState stateOf(PortWebView view) {
		return view.state;
	}

	public static void setLastUrl(PortWebView view, String lastUrl) {
		view.lastUrl = lastUrl;
	}

	public static PortalConfigRegistry portalManagerOf(PortWebView view) {
		return view.portalManager;
	}

	public static void setCurrentKey(PortWebView view, String currentKey) {
		view.currentKey = currentKey;
	}

	public static String currentKeyOf(PortWebView view) {
		return view.currentKey;
	}

	public static ConnectEventListener callbackOf(PortWebView view) {
		return view.callback;
	}

	public static Context contextOf(PortWebView view) {
		return view.context;
	}

	public static String lastUrlOf(PortWebView view) {
		return view.lastUrl;
	}

	public static Handler timeoutHandlerOf(PortWebView view) {
		return view.timeoutHandler;
	}
}
