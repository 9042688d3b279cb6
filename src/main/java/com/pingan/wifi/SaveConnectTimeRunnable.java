/*
 * Writes a connection-success time to LocalData, using the TimerTextView only to get a Context.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.ui.TimerTextView;

/**
 * 保存连接成功时间运行体
 * 
 */

public final class SaveConnectTimeRunnable implements Runnable {

	final TimerTextView view;
	private final long time;

	public SaveConnectTimeRunnable(TimerTextView view, long time) {
		this.view = view;
		this.time = time;
	}

	@Override
	public void run() {
		LocalData.Factory.create()
				.saveConnectOkTime(view.getContext(), time);
	}
}
