/*
 * Advances the portal flow from WebView page-load events.
 */
package com.pingan.wifi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.connector.port.PortWebView;

/**
 * Port网页登录的页面跟踪：到达已配置的门户页后检查能否登录，登录或登出提交后的下一页检查结果，加载出错即失败
 */
public final class PortWebViewClient extends WebViewClient {
	final PortWebView webView;

	public PortWebViewClient(PortWebView view) {
		this.webView = view;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.info("onPageFinished url:" + url);
		// Every finished page is recorded as the last URL, including pages that start no step.
		PortWebView.setLastUrl(webView, url);
		PortState state = PortWebView.stateOf(webView);
		// While waiting for the portal, only a page isPortalUrl accepts becomes the current key;
		// other pages in between are only recorded.
		if (state == PortState.WaitJumpToLogin && PortWebView.portalManagerOf(webView).isPortalUrl(url)) {
			PortWebView.setCurrentKey(webView, url);
			webView.checkSupportLogin();
		} else if (state == PortState.WaitLogin) {
			webView.checkLoginSuccess();
		} else if (state == PortState.WaitLogout) {
			webView.checkLogoutSuccess();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.info("onReceivedError url:" + failingUrl + ",errorCode:" + errorCode + ",description:" + description);
		PortState state = PortWebView.stateOf(webView);
		// Load errors during logout fail the logout; in any other active step they fail the login,
		// and in None they are ignored.
		if (state == PortState.WaitLogout || state == PortState.WaitLogoutSuccCheck) {
			webView.onLogoutFail(description);
		} else if (state != PortState.None) {
			webView.onLoginFail(description);
		}
	}
}
