/*
 * Maps the login web view's messages to its finishing steps: 0 success, 1 failure and 2 timeout,
 * and ignores any other code. LoginWebViewClient sends codes 0 and 1.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.connector.exands.LoginWebView;

public final class LoginWebViewHandler extends Handler {
    final LoginWebView loginView;

    public LoginWebViewHandler(LoginWebView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("exands handleMessage " + msg.what);
        switch (msg.what) {
            default:
                return;
            case 0:
                LoginWebView.finishSuccess(this.loginView);
                return;
            case 1:
                LoginWebView.finishLoginFailed(this.loginView);
                return;
            case 2:
                LoginWebView.finishTimeout(this.loginView);
                return;
        }
    }
}
