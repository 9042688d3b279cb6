/*
 * Shows help pages in a WebView, loaded from the URL held under "help_server" in the XML config,
 * with JavaScript enabled. HelpWebViewClient gets the activity and can reach the WebView and the
 * error view through the static accessors. The WebView is destroyed in onDestroy to free its
 * resources.
 */
package com.pingan.pinganwifi.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.HelpWebViewClient;

public class HelpActivity extends PAActivity{

	private WebView webView;
    private View loadingErrorView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setTitle("常见问题");
	}
	
	@Override
    protected final void initComp() {
        webView = (WebView) findViewById(R.id.help_webView);
        loadingErrorView = findViewById(R.id.loading_error);
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Needs initComp to have run, because webView is null until then.
        webView.destroy();
    }
	
	@Override
    protected final void initListeners() {
    	
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void initData(){
		// Enabled before loadUrl, so scripts on the first page can run.
		webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ConfigXmlLoader.getValue("help_server"));
        webView.setWebViewClient(new HelpWebViewClient(HelpActivity.this));
	}
	
	/**
	 * Lets the WebView client switch the error view when a page fails to load.
	 */
	public static View getLoadingErrorView(HelpActivity activity) {
        return activity.loadingErrorView;
    }
	
	public static WebView getWebView(HelpActivity activity) {
        return activity.webView;
    }
}
