/*
 * Drives the CMCC card portal login by watching which URLs the web view loads. Finished portal
 * pages trigger form filling, logout or cancel on the card view. Navigating to the search host, or
 * a third intercepted request to it, counts as login success and sends message 1 to the card
 * view's handler, while a load error sends message 2. redirectCount is shared between
 * shouldInterceptRequest and onPageFinished, and is reset when a search-host page finishes.
 */
package com.pingan.wifi;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

public final class CmccCardWebViewClient extends WebViewClient {
    final CmccCardWebView cardView;
    /**
     * Counts intercepted requests to the mobile search host since the last finished page on that
     * host; reaching 3 reports success.
     */
    private int redirectCount = 0;

    private CmccCardWebViewClient(CmccCardWebView cardView) {
        this.cardView = cardView;
    }

    /**
     * Matches by substring, first hit wins: the redirect login page fills the form, the login
     * servlet page logs out, and the MAC success page cancels. Example: a URL containing
     * mac_success.jsp calls notifyCancel and leaves redirectCount unchanged.
     */
    public final void onPageFinished(WebView view, String url) {
        Logger.info("onPageFinished url:" + url);
        if (url.indexOf("gd2.wlanportal.chinamobile.com:8080/redirectLogin.do") >= 0) {
            cardView.fillLoginForm();
            return;
        }
        if (url.indexOf("gd2.wlanportal.chinamobile.com:8443//LoginServlet") >= 0) {
            cardView.logout();
            return;
        }
        if (url.indexOf("/bpss/wlan/mac/mac_success.jsp") >= 0) {
            cardView.notifyCancel();
            return;
        }
        if (url.indexOf("http://m.baidu.com") >= 0) {
            this.redirectCount = 0;
        }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("onPageStarted url:" + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info("onReceivedError url:" + failingUrl + ",errorCode:" + errorCode + ",description:" + description);
        // A delay of 0 queues the failure message at once, so a load error ends the login as
        // failed.
        CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(2, 0L);
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.info("onReceivedSslError " + (error != null ? error.toString() : null));
        // The default WebViewClient implementation cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("shouldOverrideUrlLoading url:" + url);
        // Image URLs are dropped: returning true without loading keeps the current page.
        if ((url.indexOf(".png") >= 0) || (url.indexOf(".jpg") >= 0)) {
            return true;
        }
        // Reaching the search host means the portal let traffic through, so success is reported
        // and that navigation is not loaded.
        if ((url.indexOf("http://m.baidu.com") >= 0) || (url.indexOf("http://www.baidu.com") >= 0)) {
            CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(1, 0L);
            return true;
        }
        // Other URLs are loaded in this same view, and returning true stops WebView from also
        // handling the navigation itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        Logger.info("shouldInterceptRequest url:" + url);
        if (url.indexOf("http://m.baidu.com") >= 0) {
            // Runs on WebView's request thread. The third request to the search host before a
            // finished page stops loading and reports success, both on the UI thread.
            this.redirectCount += 1;
            if (this.redirectCount >= 3) {
                CmccCardWebView.getHandler(cardView).post(new Runnable() {
                    public void run() {
                        view.stopLoading();
                    }
                });
                // This also fires for a fourth or later request before onPageFinished resets the
                // counter, so message 1 can be sent more than once.
                CmccCardWebView.getHandler(cardView).sendEmptyMessageDelayed(1, 0L);
            }
        }
        // Returning null lets WebView fetch every request itself.
        return null;
    }

    public CmccCardWebViewClient(CmccCardWebView cardView, byte ignored) {
        this(cardView);
    }
}
