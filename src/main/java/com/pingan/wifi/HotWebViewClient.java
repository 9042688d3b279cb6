/*
 * Web client for the hot page that logs what it loads. A load error swaps the WebView and the
 * progress bar for the activity's error view. Each link navigation is loaded back into the same
 * WebView, and resource requests are logged before the default handling runs.
 */
package com.pingan.wifi;

import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwifi.hot.HotActivity;

public final class HotWebViewClient extends WebViewClient {

	final HotActivity activity;

	private HotWebViewClient(final HotActivity activity) {
		this.activity = activity;
	}

	public HotWebViewClient(final HotActivity activity, final byte ignored) {
		this(activity);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.errorThrowable("onReceivedError url:" + failingUrl + "," + "errorCode:" + errorCode + "," + "description:"
				+ description, null);
		HotActivity.getLoadingErrorView(this.activity).setVisibility(View.VISIBLE);
		HotActivity.getWebView(this.activity).setVisibility(View.GONE);
		HotActivity.getProgressBar(this.activity).setVisibility(View.GONE);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
		Logger.debug("shouldInterceptRequest " + url);
		// The activity's WebView, not the view argument, is passed to the superclass.
		return super.shouldInterceptRequest(HotActivity.getWebView(this.activity), url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		Logger.debug("shouldOverrideUrlLoading " + url);
		// Returning true after loadUrl keeps the navigation inside this WebView.
		view.loadUrl(url);
		return true;
	}

}
