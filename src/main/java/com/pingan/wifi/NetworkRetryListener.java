/*
 * Popup listener for the register flow: allowing mobile data schedules a verification-code request
 * 3 seconds later, while the other two buttons do nothing.
 */
package com.pingan.wifi;

final class NetworkRetryListener implements MobileDataPopupListener {

	final NetworkCheckCallback owner;

	NetworkRetryListener(NetworkCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAllowedClicked() {
		owner.activity.handler.postDelayed(new DelayedRecheckRunnable(this),
				3000);
	}

	@Override
	public void onNotAllowedClicked() {
	}

	@Override
	public void onCloseClicked() {

	}

}
