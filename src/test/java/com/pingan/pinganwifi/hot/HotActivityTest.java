/*
 * Walks HotActivity's page through one sequence on a single activity: the initial URL and link
 * handling, progress bar updates, the prompt bridge from page script, a download request, and then
 * a load error. Each step calls back into the client, chrome client or download listener that the
 * activity installed on its WebView, which the shadow exposes. Later steps read state that earlier
 * steps left behind. The error step runs last because it hides the WebView.
 */
package com.pingan.pinganwifi.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pingan.pinganwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * E6热门应用：WebView加载不了网页，测试通过应用自己的WebViewClient、ChromeClient和下载监听器扮演浏览器
 */
@RunWith(RobolectricTestRunner.class)
public class HotActivityTest {

	@Test
	public void hotPageReportsClicksShowsProgressAndDownloads() {
		HotActivity hot = Robolectric.buildActivity(HotActivity.class).setup().get();
		WebView web = (WebView) hot.findViewById(R.id.protocol_webView);
		assertEquals("http://localhost:8090/pawifi/hot.html", shadowOf(web).getLastLoadedUrl());
		// True means the app handled the link itself, and the next assertion shows it did so by
		// loading the URL into the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8090/pawifi/more.html"));
		assertEquals("http://localhost:8090/pawifi/more.html", shadowOf(web).getLastLoadedUrl());

		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		ProgressBar progress = (ProgressBar) hot.findViewById(R.id.protocol_progressBar);
		chrome.onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		// At 100 the bar is hidden, not just filled.
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// A one-element array lets the anonymous receiver record that the prompt result was
		// confirmed, because it can only capture effectively final locals.
		boolean[] confirmed = new boolean[1];
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = true;
			}
		});
		// A message in the PAWIFI|METHOD=...|PARAM=... form is consumed (true) and its result
		// confirmed. Idling the main looper then runs any work the handler posted before the next
		// call.
		assertTrue(chrome.onJsPrompt(web, "", "PAWIFI|METHOD=talkdata|PARAM=平安好车主", "", result));
		assertTrue(confirmed[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// Text without that form is left to default prompt handling, so false is expected.
		assertFalse(chrome.onJsPrompt(web, "", "你好", "", result));

		shadowOf(web).getDownloadListener().onDownloadStart("http://localhost:8090/pawifi/download/app[1].apk",
				"UA", null, "application/vnd.android.package-archive", 100);
		DownloadManager dm = (DownloadManager) hot.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
		// The brackets come back as %5b and %5d, so the URL is escaped before the DownloadManager
		// request is built. The request is also limited to Wi-Fi.
		assertEquals("http://localhost:8090/pawifi/download/app%5b1%5d.apk", request.getUri().toString());
		assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());

		// A failed load swaps the WebView for the loading_error view.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://localhost:8090/pawifi/hot.html");
		assertEquals(View.VISIBLE, hot.findViewById(R.id.loading_error).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
	}
}
