/*
 * Runs an Exands portal login on a background thread and relays the outcome to a ConnectorListener
 * as WifiType.EXANDS messages and states. The constructor builds an ExandsLoginConnector and
 * registers this task as its callback. doInBackground calls login, which subclasses override to
 * run a different connector action. The connector answers through the PortalCallback methods,
 * where a null exception means success.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

public class ExandsBaseLoginTask extends AsyncTask<Void, Void, Void> implements PortalCallback {

    protected WifiPortalController connector;
    private ConnectorListener listener;
    private String username;

    /**
     * Only the username is filled in; ExandsLoginConnector builds the portal URL from it.
     */
    protected Void login() {
        WifiCredentials credentials = new WifiCredentials();
        credentials.username = this.username;
        this.connector.login(credentials);
        return null;
    }

    public ExandsBaseLoginTask(Context context, ConnectorListener listener, String username) {
        this.listener = listener;
        this.username = username;
        this.connector = new ExandsLoginConnector(context);
        this.connector.setCallback(this);
    }

    @Override
    public final void onConnected() {
        // Only a progress message is sent; the state changes only in onLoginError or
        // onLogoutError.
        this.listener.onMsg(WifiType.EXANDS, "开始登录");
    }

    @Override
    public final void onLoginError(PortalException exception) {
        // Clears the callback before reporting, so the task is detached from the connector once it
        // has an outcome.
        this.connector.setCallback(null);
        if (exception == null) {
            this.listener.onMsg(WifiType.EXANDS, "兴融网络登录成功");
            this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo("兴融网络登录成功", "", null));
            return;
        }
        this.listener.onMsg(WifiType.EXANDS, "兴融网络登录失败");
        Logger.logFormatted("WifiSdk", new Object[]{exception.getMessage(), exception});
        // The portal error code goes to the listener as text in the second WifiStateInfo field.
        this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("兴融网络登录失败:" + exception.getMessage(), exception.getErrorCode()+"", null));
    }

    @Override
    public final void onLogoutError(PortalException exception) {
        this.connector.setCallback(null);
        if (exception == null) {
            this.listener.onMsg(WifiType.EXANDS, "兴融网络登出成功");
            this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("兴融网络登出成功", "", null));
            return;
        }
        this.listener.onMsg(WifiType.EXANDS, "兴融网络登出失败");
        Logger.logFormatted("WifiSdk", new Object[]{exception.getMessage(), exception});
        // Same reporting as login failure, but with DisconnectFail and no separator before the
        // message.
        this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("兴融网络登出失败" + exception.getMessage(), exception.getErrorCode()+"", null));
    }

    @Override
    protected Void doInBackground(Void... params) {
        return login();
    }
}
