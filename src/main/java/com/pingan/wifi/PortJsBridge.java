/*
 * Bridges the portal page script to PortWebView: each boolean answer is applied to whichever check
 * step the WebView is in.
 */
package com.pingan.wifi;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.pingan.pinganwificore.connector.port.PortWebView;

/**
 * 门户页脚本的接口（webViewHandler）：onResult回答当前步骤的检查，登录或登出在主线程继续；
 * 只听当前门户主机上的页面，别的页面调用不算
 */
public final class PortJsBridge {
	final PortWebView webView;

	public PortJsBridge(PortWebView view) {
		this.webView = view;
	}

	@JavascriptInterface
	public final void onResult(final boolean ok) {
		// 脚本接口在WebView自己的线程上被调用
		PortWebView.timeoutHandlerOf(webView).post(new Runnable() {
			@Override
			public void run() {
				// The host check runs at delivery time, so a page that navigated away between the
				// script call and the post is also ignored; a null host or URL counts as a
				// mismatch.
				String host = Uri.parse(PortWebView.currentKeyOf(webView)).getHost();
				if (host == null || webView.getUrl() == null || !host.equals(Uri.parse(webView.getUrl()).getHost()))
					return;
				// Answers that arrive in any state other than the three check steps are dropped.
				switch (PortWebView.stateOf(webView)) {
				case WaitSupportLoginCheck:
					if (ok) webView.doLogin(); else webView.onLoginFail("门户不支持登录");
					break;
				case WaitLoginSuccCheck:
					if (ok) webView.onLoginSuccess(); else webView.onLoginFail("门户登录失败");
					break;
				case WaitLogoutSuccCheck:
					if (ok) webView.onLogoutSuccess(); else webView.onLogoutFail("门户登出失败");
					break;
				default:
					break;
				}
			}
		});
	}
}
