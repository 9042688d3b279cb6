package com.pingan.wifi;

import android.content.Context;

public final class ExandsAutoLoginTask extends ExandsBaseLoginTask {
    public ExandsAutoLoginTask(Context context, ConnectorListener connectorlistener) {
        super(context, connectorlistener, null);
    }

    /**
     * Calls logout instead of login and sends no credentials.
     */
    @Override
    protected final Void login() {
        this.connector.logout();
        return null;
    }
}
