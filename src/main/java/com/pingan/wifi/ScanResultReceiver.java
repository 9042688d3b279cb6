/*
 * Counts the shared latch down once per broadcast, so a thread awaiting a latch of count 1 wakes
 * on the first scan result; the intent itself is not read.
 */
package com.pingan.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描结果到达时放行等待扫描的线程
 */
public final class ScanResultReceiver extends BroadcastReceiver {

	private final CountDownLatch latch;

	public ScanResultReceiver(Context context, CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		latch.countDown();
	}
}
