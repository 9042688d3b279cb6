/*
 * Shows the recommended-apps web page in a WebView, using a URL read from the config key
 * "hot_app_url". Page, chrome and download events go to helper client classes, which reach the
 * activity's views and handler through the static getters. trackEvent reports their events under
 * the "推荐应用" category. Back presses walk the WebView's history before leaving, and the WebView is
 * destroyed with the activity.
 */
package com.pingan.pinganwifi.hot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.Logger;
import com.pingan.wifi.HotDownloadListener;
import com.pingan.wifi.HotWebChromeClient;
import com.pingan.wifi.HotWebViewClient;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.AnalyticsUtils;

public class HotActivity extends PAActivity {
	private WebView webView;
	private View loadingErrorView;
	private ProgressBar progressBar;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		setTitle("热门应用推荐");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected final void initComp() {
		webView = (WebView) findViewById(R.id.protocol_webView);
		loadingErrorView = findViewById(R.id.loading_error);
		progressBar = (ProgressBar) findViewById(R.id.protocol_progressBar);
		// These three JavaScript interface names are removed before JavaScript is enabled, so the
		// page cannot call them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new HotWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new HotWebChromeClient(this, (byte) 0));
		webView.setDownloadListener(new HotDownloadListener(this, (byte) 0));
	}

	@Override
	protected final void loadHotAppUrl() {
		// If the config key has no value, the load goes to whatever ConfigXmlLoader returns for
		// it.
		webView.loadUrl(ConfigXmlLoader.getValue("hot_app_url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		// The history is only used while the WebView is visible. When it is hidden, for example
		// behind the error view, back leaves the activity directly.
		if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public final void trackEvent(String event) {
		// Each event is logged with a "talkdata" prefix before it is sent to analytics.
		Logger.debug("talkdata " + event);
		AnalyticsUtils.trackEvent(this, "推荐应用", event, null);
	}

	public static View getLoadingErrorView(HotActivity activity) {
		return activity.loadingErrorView;
	}

	public static WebView getWebView(HotActivity activity) {
		return activity.webView;
	}

	public static ProgressBar getProgressBar(HotActivity activity) {
		return activity.progressBar;
	}

	public static Handler getHandler(HotActivity activity) {
		return activity.handler;
	}
}
