package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

/**
 * Runs login or logout on the card web view. params[0] picks the action, and any value other than
 * "login" or "logout" does nothing.
 */
public final class CmccCardLoginTask extends AsyncTask<String, Void, Void> {
    private WifiType cardType = WifiType.CMCC_CARD;
    private Context context;
    private ConnectorListener listener;
    private CmccCardWebView webView;

    public CmccCardLoginTask(Context paramContext, ConnectorListener paramConnectorListener) {
        this.context = paramContext;
        this.listener = paramConnectorListener;
        this.webView = new CmccCardWebView(paramContext, paramConnectorListener);
    }

    protected final Void doInBackground(String[] paramArrayOfString) {
        new WifiHttpClient();
        Message.obtain();
        // With no arguments there is nothing to do.
        if (paramArrayOfString.length == 0) {
            return null;
        }
        // "login" needs params[1] as the mobile number and params[2] as the password. Fewer
        // elements throw ArrayIndexOutOfBoundsException.
        if (paramArrayOfString[0].equals("login")) {
            this.webView.setMobile(paramArrayOfString[1]);
            this.webView.setPassword(paramArrayOfString[2]);
            CmccCardWebView.getHandler(this.webView).post(this.webView::startLogin);
            return null;
        }
        if (paramArrayOfString[0].equals("logout")) {
            CmccCardWebView.getHandler(this.webView).post(this.webView::startLogout);
        }
        return null;
    }
}
