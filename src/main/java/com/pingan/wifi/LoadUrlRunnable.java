/*
 * Runnable posted by ExandsLoginConnector that creates a new LoginWebView with the connector's
 * context and starts loading the login URL, passing the connector along to it.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

final class LoadUrlRunnable implements Runnable {
    final ExandsLoginConnector connector;
    private final String url;

    LoadUrlRunnable(ExandsLoginConnector connector, String url) {
        this.connector = connector;
        this.url = url;
    }

    @Override
    public final void run() {
        new LoginWebView(this.connector.context).loadLoginPage(this.url, this.connector);
    }
}
