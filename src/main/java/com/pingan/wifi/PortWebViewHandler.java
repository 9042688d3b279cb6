/*
 * Receives messages for the port web view and only logs each message's what code; no message
 * changes any state.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.connector.port.PortWebView;

public final class PortWebViewHandler extends Handler {

	final PortWebView webView;

	public PortWebViewHandler(PortWebView view) {
		this.webView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("cmdd handleMessage " + msg.what);
	}
}
