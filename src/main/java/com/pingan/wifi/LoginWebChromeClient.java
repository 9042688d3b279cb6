/*
 * Chrome client for the Exands login web view that writes load progress and JavaScript console
 * lines to Logger, then leaves console handling to the default WebChromeClient.
 */
package com.pingan.wifi;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

public final class LoginWebChromeClient extends WebChromeClient {
    final LoginWebView loginView;

    private LoginWebChromeClient(LoginWebView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Logger.info("onProgressChanged " + newProgress);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info("CONSOLE MESSAGE: line " + consoleMessage.lineNumber() + ": " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * The byte argument is ignored; this public constructor only forwards to the private one so
     * other classes can create the client.
     */
    public LoginWebChromeClient(LoginWebView loginView, byte ignored) {
        this(loginView);
    }
}
