/*
 * Uses JavaScript prompts as a message channel, drives the page progress bar and logs console
 * output. A prompt of the form PAWIFI|METHOD=name|PARAM=value is confirmed and consumed. For
 * "talkdata", the parameter is posted to the activity's handler as a ResourceLoadTask. Any other
 * prompt gets the default behaviour.
 */
package com.pingan.wifi;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwifi.hot.HotActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HotWebChromeClient extends WebChromeClient {

	final HotActivity activity;

	private HotWebChromeClient(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		Logger.debug(String.format("onJsPrompt %s %s", url, message));
		String msg = message;
		if (msg != null) {
			// The method is matched lazily up to the first "|PARAM=" and the parameter greedily to
			// the end, so "PAWIFI|METHOD=talkdata|PARAM=a|b" gives "talkdata" and "a|b".
			Pattern pattern = Pattern
					.compile("PAWIFI\\|METHOD=(.+?)\\|PARAM=(.+)");
			Matcher matcher = pattern.matcher(msg);
			if (!matcher.find() || matcher.groupCount() != 2) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}
			String methodName = matcher.group(1);
			String methodParam = matcher.group(2);
			// Once the pattern matches, the prompt is confirmed and true is returned even for
			// unknown method names.
			result.confirm();

			if ("talkdata".equals(methodName)) {
				HotActivity.getHandler(this.activity).post(
						new ResourceLoadTask(this, methodParam));
			}
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		Logger.debug("onProgressChanged " + newProgress);
		HotActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
		HotActivity.getProgressBar(this.activity).setProgress(newProgress);
		// The bar is shown on every update and hidden again when progress reaches 100.
		if (newProgress == 100) {
			HotActivity.getProgressBar(this.activity).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Logger.info("CONSOLE MESSAGE: line " + consoleMessage.lineNumber() + ": "
				+ consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);

	}

	public HotWebChromeClient(HotActivity activity, byte flag) {
		this(activity);
	}

}
