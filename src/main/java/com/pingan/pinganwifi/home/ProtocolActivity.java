/*
 * Shows the agreement HTML page bundled in the app's assets in a WebView. The view is bound in
 * initComp, the page is loaded in initData, and the WebView is destroyed along with the activity.
 */
package com.pingan.pinganwifi.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;

public class ProtocolActivity extends PAActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected final void initComp() {
        webView = (WebView) findViewById(R.id.protocol_webView);
    }

    @Override
    protected final void initData() {
        webView.loadUrl("file:///android_asset/agreement_android.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
