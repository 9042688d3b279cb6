package com.pingan.wifi;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

/**
 * Watches portal navigation. Only exact URL matches count: the portal's success URL reports code
 * 0, and the controller login URL reports code 1.
 */
public final class LoginWebViewClient extends WebViewClient {
    final LoginWebView loginView;

    private LoginWebViewClient(LoginWebView paramLoginWebView) {
        this.loginView = paramLoginWebView;
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        Logger.info("onPageFinished url:" + paramString);
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        Logger.info("onPageStarted url:" + paramString);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        Logger.info("onReceivedError url:" + paramString2 + ",errorCode:" + paramInt + ",description:" + paramString1);
        // Every load error reports code 1, the same as reaching the controller login URL.
        LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(1, 0L);
    }

    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler handler, SslError error) {
        Logger.info("onReceivedSslError " + (error != null ? error.toString() : null));
        // The default WebViewClient handling cancels the load on any SSL error.
        super.onReceivedSslError(paramWebView, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        Logger.info("shouldOverrideUrlLoading url:" + paramString);
        if ("http://ps.exands.com:38007/sss/".equals(paramString)) {
            LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(0, 0L);
            return true;
        }
        if ("https://securelogin.arubanetworks.com:4343/swarm.cgi".equals(paramString)) {
            LoginWebView.getHandler(this.loginView).sendEmptyMessageDelayed(1, 0L);
            return true;
        }
        // All other URLs load in this same view. Returning true stops the default handling from
        // loading them a second time.
        paramWebView.loadUrl(paramString);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString) {
        Logger.info("shouldInterceptRequest url:" + paramString);
        return super.shouldInterceptRequest(paramWebView, paramString);
    }

    /**
     * The byte argument is never read. This constructor only exposes the private one.
     */
    public LoginWebViewClient(LoginWebView paramLoginWebView, byte paramByte) {
        this(paramLoginWebView);
    }
}
