/*
 * Sets the formatted elapsed-time text on the owning task's TimerTextView. It is posted to the
 * view so that it runs on the view's thread.
 */
package com.pingan.wifi;

/**
 * 显示已用时间运行体
 * 
 */

final class SetTimeTextRunnable implements Runnable {

	final ElapsedTimeTask owner;
	private final String text;

	SetTimeTextRunnable(ElapsedTimeTask owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		owner.targetView.setText(text);
	}
}
