/*
 * On each timer tick, posts message 201 to the session manager's handler so the card time refresh
 * runs off the timer thread.
 */
package com.pingan.wifi;

import java.util.TimerTask;

final class CardInfoTimerTask extends TimerTask {
	
	final WifiSessionManager wifiManager;
	
	CardInfoTimerTask(WifiSessionManager wifiManager) {
		super();
		this.wifiManager = wifiManager;
	}

	@Override
	public final void run() {
		wifiManager.handler.sendEmptyMessage(201);
	}
}
