/*
 * Starts a Wi-Fi connection through the activity's controller. It connects to the stored
 * access-point name when one is set, and otherwise to the controller's default target.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

public final class CardCheckRunnable implements Runnable {
	final PingAnWifiActivity activity;

	public CardCheckRunnable(PingAnWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!StringUtils.isEmpty(
				PingAnWifiActivity.getApName(activity))) {
			PingAnWifiActivity.getWifiController(activity).connect(
					PingAnWifiActivity.getApName(activity));
		} else {
			PingAnWifiActivity.getWifiController(activity).connectDefault();
		}
	}

}
