/*
 * Turns numbered messages from the card web view flow into listener state changes for
 * WifiType.CMCC_CARD. Message 0 reports a timeout, 1 login success, 2 login failure, 3 logout
 * success and 4 logout failure. Success and failure also tear down the web view, and logout
 * success stops the timeout; any other code is ignored.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;

public final class CmccCardWebHandler extends Handler {
    final CmccCardWebView cardView;

    public CmccCardWebHandler(CmccCardWebView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // CmccCardWebViewClient sends 1 when navigation reaches the search host or after three
        // requests to it, and 2 on a load error.
        Logger.info("cmdd handleMessage " + msg.what);
        switch (msg.what) {
            default:
                return;
            case 0:
                // A timeout only reports the failure; the web view is left as it is.
                CmccCardWebView.getListener(this.cardView).onWifiStateChange(WifiType.CMCC_CARD, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("连接超时", "", null));
                return;
            case 1:
                CmccCardWebView.getListener(this.cardView).onWifiStateChange(WifiType.CMCC_CARD, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo("登陆成功", "", null));
                CmccCardWebView.destroyWebView(this.cardView);
                return;
            case 2:
                CmccCardWebView.getListener(this.cardView).onWifiStateChange(WifiType.CMCC_CARD, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("登陆失败", "", null));
                // Login failure tears down through destroyWebViewNow, not the destroyWebView call
                // used on success.
                CmccCardWebView.destroyWebViewNow(this.cardView);
                return;
            case 3:
                CmccCardWebView.getListener(this.cardView).onWifiStateChange(WifiType.CMCC_CARD, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("登出成功", "", null));
                CmccCardWebView.stopTimeout(this.cardView);
                return;
            case 4:
                CmccCardWebView.getListener(this.cardView).onWifiStateChange(WifiType.CMCC_CARD, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("登出失败", "", null));
                return;
        }
    }
}
