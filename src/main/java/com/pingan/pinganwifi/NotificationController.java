/*
 * Posts two kinds of notification under fixed ids, so a repeat of one kind replaces the earlier
 * one while the two kinds can show at once. Both open the home screen when tapped.
 */
package com.pingan.pinganwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/**
 * 通知栏提示：免费WiFi连接断开、附近发现免费WiFi；点击打开首页
 */
public final class NotificationController {

	private static final int LOST_ID = 1;
	private static final int AP_SCAN_ID = 2;

	public static void sendLostNotification(Context context) {
		send(context, LOST_ID, R.string.notify_lost_title, R.string.notify_lost_text);
	}

	public static void sendApScanNotification(Context context) {
		send(context, AP_SCAN_ID, R.string.notify_ap_scan_title, R.string.notify_ap_scan_text);
	}

	public static void cancelApScanNotification(Context context) {
		manager(context).cancel(AP_SCAN_ID);
	}

	private static void send(Context context, int id, int title, int text) {
		Intent intent = new Intent(context, PingAnWifiActivity.class);
		// NEW_TASK lets a non-activity context start the screen; CLEAR_TOP reuses an existing home
		// screen and closes those above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id also serves as the PendingIntent request code, so the two notifications keep
		// separate pending intents although their intents are equal; auto-cancel removes each one
		// when tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.wifi_normal_s)
				.setContentTitle(context.getString(title))
				.setContentText(context.getString(text))
				.setContentIntent(PendingIntent.getActivity(context, id, intent, 0))
				.setAutoCancel(true)
				.build();
		manager(context).notify(id, notification);
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
