/*
 * Reuses the Exands task with no username, but overrides login so the background step calls the
 * connector's logout instead.
 */
package com.pingan.wifi;

import android.content.Context;

public final class ExandsLogoutTask extends ExandsBaseLoginTask {
    public ExandsLogoutTask(Context context, ConnectorListener listener) {
        super(context, listener, null);
    }

    @Override
    protected final Void login() {
        this.connector.logout();
        return null;
    }
}
