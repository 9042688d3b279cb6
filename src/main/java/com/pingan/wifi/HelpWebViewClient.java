/*
 * Web client for the help page. When the WebView reports a load error, the superclass handling
 * runs first, then the activity's error view is shown and the WebView is hidden.
 */
package com.pingan.wifi;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwifi.more.HelpActivity;

public final class HelpWebViewClient extends WebViewClient {

	final HelpActivity activity;

	public HelpWebViewClient(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description,
			final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		HelpActivity.getLoadingErrorView(this.activity).setVisibility(View.VISIBLE);
		HelpActivity.getWebView(this.activity).setVisibility(View.GONE);
	}

}
