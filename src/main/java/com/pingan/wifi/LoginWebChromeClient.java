package com.pingan.wifi;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

/**
 * Chrome client that only logs page progress and console output from the portal login page.
 */
public final class LoginWebChromeClient extends WebChromeClient {
    final LoginWebView loginView;

    private LoginWebChromeClient(LoginWebView paramLoginWebView) {
        this.loginView = paramLoginWebView;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        Logger.info("onProgressChanged " + paramInt);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage paramConsoleMessage) {
        Logger.info("CONSOLE MESSAGE: line " + paramConsoleMessage.lineNumber() + ": " + paramConsoleMessage.message());
        return super.onConsoleMessage(paramConsoleMessage);
    }

    /**
     * The byte argument is never read. This constructor only exposes the private one.
     */
    public LoginWebChromeClient(LoginWebView paramLoginWebView, byte paramByte) {
        this(paramLoginWebView);
    }
}
