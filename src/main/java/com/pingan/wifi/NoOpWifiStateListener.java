/*
 * Every callback is empty; use it where a listener is required but no reaction is wanted.
 */
package com.pingan.wifi;

/**
 * 不处理任何wifi事件的监听器(WifiStateListener.NO_OP)
 */
final class NoOpWifiStateListener implements WifiStateListener {

	@Override
	public void onWifiEnabled() {
	}

	@Override
	public void onWifiDisabling() {
	}

	@Override
	public void onScanFinished() {
	}
}
