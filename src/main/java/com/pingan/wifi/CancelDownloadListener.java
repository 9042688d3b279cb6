/*
 * Handles the download dialog's cancel button: it dismisses the dialog and sets the manager's
 * cancelled flag, which ApkDownloader checks after each chunk.
 */
package com.pingan.wifi;

import android.content.DialogInterface;

import cn.braretro.base.UpdateManager;

final class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {
	final UpdateManager manager;
	
	CancelDownloadListener(UpdateManager manager){
		this.manager=manager;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelled = true;
	}
}
