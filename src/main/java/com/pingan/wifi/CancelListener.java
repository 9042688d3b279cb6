/*
 * When the dialog is cancelled, calls updateListener on the manager's listener, or does nothing if
 * no listener is set.
 */
package com.pingan.wifi;

import android.content.DialogInterface;

import cn.braretro.base.UpdateManager;

public final class CancelListener implements DialogInterface.OnCancelListener {

	final UpdateManager manager;

	public CancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (manager.listener != null) {
			manager.listener.updateListener();
		}
	}
}
