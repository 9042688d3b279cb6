package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwificore.service.response.CheckVersionResponse;

final class CheckVersionCallback implements IBasicAsyncTask {

	final CheckVersionClickListener owner;

	CheckVersionCallback(final CheckVersionClickListener owner) {
		this.owner = owner;
	}

	@SuppressWarnings("static-access")
	@Override
	public final void callback(final Object result) {
		// A null result shows no dialog.
		if (result == null) {
			return;
		}
		final CheckVersionResponse response = (CheckVersionResponse) result;
		if (this.owner.activity != null) {
			// The dialog gets the version label and the cancel callback from the activity, along
			// with the response.
			new UpdateDialog(this.owner.activity, this.owner.activity.getVersionTextView(this.owner.activity),
					response, this.owner.activity.getCancelCallback(this.owner.activity));
		}
	}
}
