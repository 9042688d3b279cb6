package com.pingan.wifi;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

/**
 * Chrome client that only logs page progress and console output from the card login page.
 */
public final class CmccCardChromeClient extends WebChromeClient {
    final CmccCardWebView cardView;

    private CmccCardChromeClient(CmccCardWebView paramCmccCardWebView) {
        this.cardView = paramCmccCardWebView;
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
    public CmccCardChromeClient(CmccCardWebView paramCmccCardWebView, byte paramByte) {
        this(paramCmccCardWebView);
    }
}
