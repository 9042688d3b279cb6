/*
 * Runs on the looper it is given, the main one in BaseWifiAp, and maps notify message codes to the
 * owner's current callback.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WifiApHandler extends Handler {

    final BaseWifiAp owner;

    WifiApHandler(BaseWifiAp ap, Looper looper) {
        super(looper);
        owner = ap;
    }

    @Override
    public final void handleMessage(Message message) {
        // The callback is read at delivery time, so one set after posting receives the message;
        // unknown codes are ignored.
        switch (message.what) {
            case 0:
                owner.callback.onConnected();
                break;

            case 1:
                owner.callback.onLoginError((PortalException) message.obj);
                break;

            case 2:
                owner.callback.onLogoutError((PortalException) message.obj);
                return;
        }
    }
}
