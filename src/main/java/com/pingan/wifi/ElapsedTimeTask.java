/*
 * Runs on a Timer thread, works out how long the connection has been up from a start time kept on
 * a TimerTextView, formats it as hh:mm:ss, and posts the text back to the view.
 */
package com.pingan.wifi;

import android.os.SystemClock;

import com.pingan.pinganwifi.ui.TimerTextView;

import java.util.TimerTask;

/**
 * 已用时间计时任务
 * 
 */

public final class ElapsedTimeTask extends TimerTask {

	final TimerTextView targetView;

	public ElapsedTimeTask(TimerTextView targetView) {
		this.targetView = targetView;
	}

	@Override
	public void run() {

		// 开始时间未设置时，先取一次开始时间
		if (TimerTextView.getStartTime(targetView) == -1) {
			// A start time of -1 means none is set yet. The saved connect-ok time is loaded once
			// and stored on the view, so later runs skip this step.
			long startTime = TimerTextView.loadConnectOkTime(targetView);
			TimerTextView.setStartTime(targetView, startTime);
		}

		// elapsed is in seconds since the start time, measured on the elapsedRealtime clock.
		int elapsed = (int) ((SystemClock.elapsedRealtime() - TimerTextView
				.getStartTime(targetView)) / 1000);

		// Example: elapsed 3725 gives 3725/3600=1, 3725/60%60=2, 3725%60=5, shown as 01:02:05.
		// Hours do not wrap at 24.
		String output = TimerTextView.formatTwoDigits(elapsed / 60 / 60) + ":"
				+ TimerTextView.formatTwoDigits(elapsed / 60 % 60) + ":"
				+ TimerTextView.formatTwoDigits(elapsed % 60);

		// The text is set through post because this task runs on the Timer thread and views must
		// be changed on their own thread.
		targetView.post(new SetTimeTextRunnable(this, output));
	}
}
