/*
 * Shows the bundled user agreement page in a WebView with the navigation bar hidden. The back
 * button is handled by AgreeProtocolListener.
 */
package com.pingan.pinganwifi.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.AgreeProtocolListener;

/**
 * 用户协议界面
 * 
 */
public class UserProtocol extends PAActivity {

	private ImageButton backButton;
	private TextView errorTextView;
	private WebView agreementWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtils.inflate(this, R.layout.activity_protocol2, null));
		backButton = (ImageButton) this.findViewById(R.id.protocol2_button);
		errorTextView = (TextView) this.findViewById(R.id.loading_error);
		agreementWebView = (WebView) this.findViewById(R.id.protocol2_webView);
		navigationBar.hide();

		agreementWebView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is on, but file-URL pages may not reach other files or origins. These
		// settings are applied before loadUrl so the page loads under them.
		agreementWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		agreementWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// The page bundled in the assets: other apps can write shared storage.
		agreementWebView.loadUrl("file:///android_asset/agreement_android.html");

		backButton.setOnClickListener(new AgreeProtocolListener(this));
	}

}
