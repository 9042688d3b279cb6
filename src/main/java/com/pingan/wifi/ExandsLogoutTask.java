package com.pingan.wifi;

import android.content.Context;

public final class ExandsLogoutTask extends ExandsBaseLoginTask {
    public ExandsLogoutTask(Context context, ConnectorListener connectorlistener) {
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
