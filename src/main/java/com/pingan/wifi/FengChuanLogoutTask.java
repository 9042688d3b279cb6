/*
 * Reuses the parent's callback wiring with no credentials, and sends a logout instead of a login,
 * which is reported through onLogoutError.
 */
package com.pingan.wifi;

import android.content.Context;

public final class FengChuanLogoutTask extends FengChuanAuthTask {

	public FengChuanLogoutTask(Context context, ConnectorListener callback) {
		super(context, callback, null, null);
	}

	@Override
	protected final Void performRequest() {
		controller.logout();
		return null;
	}
}
