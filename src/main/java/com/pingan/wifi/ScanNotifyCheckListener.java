/*
 * Keeps the scan notification setting in step with a switch on MoreActivity. Each checked-state
 * change is written through setScanApNotification in LocalData, and no analytics event is
 * recorded.
 */
package com.pingan.wifi;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.more.MoreActivity;

public final class ScanNotifyCheckListener implements OnCheckedChangeListener {

	final MoreActivity activity;

	public ScanNotifyCheckListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		LocalData.Factory.create().setScanApNotification(this.activity, isChecked);
	}
}
