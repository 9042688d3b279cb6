/*
 * Chrome client for the CMCC card web view that writes load progress and JavaScript console lines
 * to Logger, then leaves the console message's handled result to the default WebChromeClient.
 */
package com.pingan.wifi;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

public final class CmccCardChromeClient extends WebChromeClient {
    final CmccCardWebView cardView;

    private CmccCardChromeClient(CmccCardWebView cardView) {
        this.cardView = cardView;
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
    public CmccCardChromeClient(CmccCardWebView cardView, byte ignored) {
        this(cardView);
    }
}
