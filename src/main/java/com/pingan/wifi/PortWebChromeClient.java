/*
 * Browser chrome for the port web view that logs page progress and console output and answers
 * every JavaScript alert, confirm and prompt itself. Each dialog handler confirms the result and
 * returns true, so no dialog is shown and the page script continues as if the user had pressed OK.
 */
package com.pingan.wifi;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwificore.connector.port.PortWebView;

public final class PortWebChromeClient extends WebChromeClient {
	final PortWebView webView;

	public PortWebChromeClient(PortWebView view) {
		this.webView = view;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		Logger.info("onProgressChanged+view " + view);
		Logger.info("onProgressChanged " + newProgress);
	}

	@Override
	public final boolean onConsoleMessage(
			ConsoleMessage consoleMessage) {
		Logger.info("CONSOLE MESSAGE: line "+consoleMessage.lineNumber()+": "+consoleMessage.message());
		// Logging does not consume the console message; the default handling still runs.
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Logger.debug(message);
		result.confirm();
		Logger.info("onJsAlert  message:" + message);
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		Logger.info("onJsConfirm  url:" + url + "message" + message);
		 // Confirming rather than cancelling makes the page's confirm() call return true.
		 result.confirm();
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		Logger.info("onJsPrompt  url:" + url + "message" + message);
		result.confirm();
		return true;

	}
}
