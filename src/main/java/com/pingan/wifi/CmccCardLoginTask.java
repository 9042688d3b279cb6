/*
 * Runs a login or logout command for the CMCC card web view off the UI thread. The constructor
 * creates the web view with the listener, and doInBackground reads the command from the first
 * parameter and posts the matching web view action to that view's handler, so the page work runs
 * on the handler's thread, not the background one.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

public final class CmccCardLoginTask extends AsyncTask<String, Void, Void> {
    private WifiType cardType = WifiType.CMCC_CARD;
    private Context context;
    private ConnectorListener listener;
    private CmccCardWebView webView;

    public CmccCardLoginTask(Context context, ConnectorListener listener) {
        this.context = context;
        this.listener = listener;
        this.webView = new CmccCardWebView(context, listener);
    }

    /**
     * Expects params as {"login", mobile, password} or {"logout"}; an empty array or any other
     * command does nothing, and a login with fewer than three items throws
     * ArrayIndexOutOfBoundsException.
     */
    protected final Void doInBackground(String[] params) {
        if (params.length == 0) {
            return null;
        }
        if (params[0].equals("login")) {
            // Credentials are set before posting so startLogin sees them when it runs later on the
            // handler's thread.
            this.webView.setMobile(params[1]);
            this.webView.setPassword(params[2]);
            CmccCardWebView.getHandler(this.webView).post(this.webView::startLogin);
            return null;
        }
        if (params[0].equals("logout")) {
            CmccCardWebView.getHandler(this.webView).post(this.webView::startLogout);
        }
        return null;
    }
}
