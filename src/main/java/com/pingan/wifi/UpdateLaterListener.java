/*
 * Dialog button handler whose only action is dismissing the dialog, whichever button is pressed.
 */
package com.pingan.wifi;

import android.content.DialogInterface;

import cn.braretro.base.UpdateManager;

public final class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {
	final UpdateManager manager;
	
	public UpdateLaterListener(UpdateManager manager){
		this.manager=manager;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
