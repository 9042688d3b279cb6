package com.pingan.wifi;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

/**
 * Drives the card portal flow by URL. The login form page fills credentials, the login servlet
 * triggers logout, the MAC success page cancels, and reaching the search site counts as login
 * success.
 */
public final class CmccCardWebViewClient extends WebViewClient {
    final CmccCardWebView cardView;
    /**
     * Counts requests to the mobile search host. It is reset whenever such a page finishes
     * loading.
     */
    private int redirectCount = 0;

    private CmccCardWebViewClient(CmccCardWebView paramCmccCardWebView) {
        this.cardView = paramCmccCardWebView;
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        Logger.info("onPageFinished url:" + paramString);
        if (paramString.indexOf("gd2.wlanportal.chinamobile.com:8080/redirectLogin.do") >= 0) {
            cardView.fillLoginForm();
            return;
        }
        if (paramString.indexOf("gd2.wlanportal.chinamobile.com:8443//LoginServlet") >= 0) {
            cardView.logout();
            return;
        }
        if (paramString.indexOf("/bpss/wlan/mac/mac_success.jsp") >= 0) {
            cardView.notifyCancel();
            return;
        }
        if (paramString.indexOf("http://m.baidu.com") >= 0) {
            this.redirectCount = 0;
        }
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        Logger.info("onPageStarted url:" + paramString);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        Logger.info("onReceivedError url:" + paramString2 + ",errorCode:" + paramInt + ",description:" + paramString1);
        // Every load error is reported as code 2, login failure.
        CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(2, 0L);
    }

    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler handler, SslError error) {
        Logger.info("onReceivedSslError " + (error != null ? error.toString() : null));
        // The default WebViewClient handling cancels the load on any SSL error.
        super.onReceivedSslError(paramWebView, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        Logger.info("shouldOverrideUrlLoading url:" + paramString);
        // Navigations to .png or .jpg URLs are swallowed and never loaded.
        if ((paramString.indexOf(".png") >= 0) || (paramString.indexOf(".jpg") >= 0)) {
            return true;
        }
        // Navigating to the search site is treated as login success (code 1).
        if ((paramString.indexOf("http://m.baidu.com") >= 0) || (paramString.indexOf("http://www.baidu.com") >= 0)) {
            CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(1, 0L);
            return true;
        }
        // All other URLs are loaded in this same view. Returning true stops the default handling
        // from loading them a second time.
        paramWebView.loadUrl(paramString);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView paramWebView, String paramString) {
        Logger.info("shouldInterceptRequest url:" + paramString);
        if (paramString.indexOf("http://m.baidu.com") >= 0) {
            // Runs on WebView's request thread. The third request to the search host before a
            // finished page stops loading and reports success, both on the UI thread.
            this.redirectCount += 1;
            if (this.redirectCount >= 3) {
                CmccCardWebView.getHandler(cardView).post(new Runnable() {
                    public void run() {
                        paramWebView.stopLoading();
                    }
                });
                CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(1, 0L);
            }
        }
        return null;
    }

    /**
     * The byte argument is never read. This constructor only exposes the private one.
     */
    public CmccCardWebViewClient(CmccCardWebView paramCmccCardWebView, byte paramByte) {
        this(paramCmccCardWebView);
    }
}
