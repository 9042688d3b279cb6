/*
 * Saves the connection to an access point as the last ApRecord and then schedules the notify alarm
 * for the given time. It is meant to be run as a Runnable, probably off the caller's thread.
 */
package com.pingan.wifi;

import android.content.Context;

import com.pingan.pinganwifi.wifi.ApNotifyReceiver;

/**
 * 连接记录运行体
 * 
 */
public final class ConnectRecordRunnable implements Runnable {

	private final Context context;
	private final String ssid;
	private final WifiType type;
	private final long time;
	private final String cardNum;

	/**
	 * 创建ConnectRecordRunnable
	 */
	public ConnectRecordRunnable(final Context context, final String ssid,
			final WifiType type, final long time, final String cardNum) {
		this.context = context;
		this.ssid = ssid;
		this.type = type;
		this.time = time;
		this.cardNum = cardNum;
	}

	@Override
	public void run() {
		ApRecord record;
		// ssid must be non-null here. If the stored record has the same ssid and the new type is
		// OTHER, the stored type and cardNum are kept, so a known record is not downgraded to
		// OTHER.
		if (((record = ApRecord.get(context)) != null)
				&& ssid.equals(record.ssid) && type == WifiType.OTHER) {
			ApRecord.save(context, ssid, time, record.type, record.cardNum);
		} else {
			ApRecord.save(context, ssid, time, type, cardNum);
		}
		// The alarm is scheduled after the record is saved, so the alarm code can read the new
		// record.
		ApNotifyReceiver.scheduleAlarm(context, time);
	}
}
