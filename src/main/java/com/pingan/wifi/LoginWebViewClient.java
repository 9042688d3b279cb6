/*
 * Watches navigation in the Exands login web view and turns it into messages for the view's
 * handler. Navigation to the portal's sss page sends 0 (success). The Aruba login endpoint or a
 * load error sends 1 (failure). All other URLs load in the same view, and the other callbacks only
 * log.
 */
package com.pingan.wifi;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

public final class LoginWebViewClient extends WebViewClient {
    final LoginWebView loginView;

    private LoginWebViewClient(LoginWebView loginView) {
        this.loginView = loginView;
    }

    public final void onPageFinished(WebView view, String url) {
        Logger.info("onPageFinished url:" + url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("onPageStarted url:" + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info("onReceivedError url:" + failingUrl + ",errorCode:" + errorCode + ",description:" + description);
        LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(1, 0L);
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.info("onReceivedSslError " + (error != null ? error.toString() : null));
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("shouldOverrideUrlLoading url:" + url);
        // Exact match on the whole URL, so a query string or a different trailing slash falls
        // through to a normal load.
        if ("http://ps.exands.com:38007/sss/".equals(url)) {
            LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(0, 0L);
            return true;
        }
        // The Aruba secure login endpoint counts as a failed login.
        if ("https://securelogin.arubanetworks.com:4343/swarm.cgi".equals(url)) {
            LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(1, 0L);
            return true;
        }
        // Loads in this same view and returns true so WebView does not also handle the navigation.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.info("shouldInterceptRequest url:" + url);
        // Delegating to super lets WebView fetch the request itself.
        return super.shouldInterceptRequest(view, url);
    }

    public LoginWebViewClient(LoginWebView loginView, byte ignored) {
        this(loginView);
    }
}
