/*
 * Implements every PortalCallback method with an empty body and serves as PortalCallback.DEFAULT.
 */
package com.pingan.wifi;

final class NoOpPortalCallback implements PortalCallback {
	@Override
	public final void onLoginError(PortalException ex) {
		
	}

	@Override
	public final void onLogoutError(PortalException ex) {
		
	}

	@Override
	public final void onConnected() {
		
	}

}
