/*
 * Click listener that hands every click to the activity's exitAppWithToast.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

public final class HomeExitClickListener implements OnClickListener {

	final PingAnWifiActivity activity;

	public HomeExitClickListener(final PingAnWifiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		activity.exitAppWithToast();
	}
}
