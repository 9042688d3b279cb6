package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a portal login off the main thread and turns the controller's callbacks into listener
 * messages and state changes.
 */
public class ExandsBaseLoginTask extends AsyncTask<Void, Void, Void> implements PortalCallback {

    protected WifiPortalController connector;
    private ConnectorListener listener;
    private String username;

    /**
     * Only the username is filled in, and it may be null.
     */
    protected Void login() {
        WifiCredentials wificredentials = new WifiCredentials();
        wificredentials.username = this.username;
        this.connector.login(wificredentials);
        return null;
    }

    public ExandsBaseLoginTask(Context context, ConnectorListener connectorlistener, String s) {
        this.listener = connectorlistener;
        this.username = s;
        this.connector = new ExandsLoginConnector(context);
        // Registers itself as the callback. Each result handler clears it again before reporting.
        this.connector.setCallback(this);
    }

    @Override
    public final void onConnected() {
        this.listener.onMsg(WifiType.EXANDS, "开始登录");
    }

    @Override
    public final void onLoginError(PortalException paramPortalException) {
        // A null exception means success. Otherwise the exception's message and error code go into
        // the failure info.
        this.connector.setCallback(null);
        if (paramPortalException == null) {
            this.listener.onMsg(WifiType.EXANDS, "兴融网络登录成功");
            this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo("兴融网络登录成功", "", null));
            return;
        }
        this.listener.onMsg(WifiType.EXANDS, "兴融网络登录失败");
        Logger.logFormatted("WifiSdk", new Object[]{paramPortalException.getMessage(), paramPortalException});
        this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("兴融网络登录失败:" + paramPortalException.getMessage(), paramPortalException.getErrorCode()+"", null));
    }

    @Override
    public final void onLogoutError(PortalException paramPortalException) {
        // Same convention as login: a null exception means logout succeeded.
        this.connector.setCallback(null);
        if (paramPortalException == null) {
            this.listener.onMsg(WifiType.EXANDS, "兴融网络登出成功");
            this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("兴融网络登出成功", "", null));
            return;
        }
        this.listener.onMsg(WifiType.EXANDS, "兴融网络登出失败");
        Logger.logFormatted("WifiSdk", new Object[]{paramPortalException.getMessage(), paramPortalException});
        this.listener.onWifiStateChange(WifiType.EXANDS, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("兴融网络登出失败" + paramPortalException.getMessage(), paramPortalException.getErrorCode()+"", null));
    }

    @Override
    protected Void doInBackground(Void... params) {
        return login();
    }
}
