/*
 * Runnable that calls hiddenProgressBar on the given BasicActivity each time it runs.
 */
package com.pingan.wifi;

import cn.braretro.base.BasicActivity;

public final class HideProgressTask implements Runnable {

	final BasicActivity activity;

	public HideProgressTask(final BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.hiddenProgressBar();
	}
}
