/*
 * Handles Wi-Fi and app broadcasts and runs an alarm that posts a reminder notification while the
 * device stays on a saved access point. Wi-Fi and network state broadcasts are handed to
 * background runnables through TaskRunner, and two app-defined actions start the availability
 * service or connect billing. Any other action, including the action-less alarm built by
 * getAlarmIntent, falls to the notification branch. handleWifiApStateChanged compares the current
 * SSID with the saved ApRecord and then sets or cancels that alarm. Setting it also starts
 * billing, and cancelling it stops billing, so alarm and billing stay paired.
 */
package com.pingan.pinganwifi.wifi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pingan.pinganwifi.LocalData.Factory;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.billing.BillingService;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.notify.NotifyWifiAvaliableService;
import com.pingan.wifi.Logger;
import com.pingan.wifi.TaskRunner;
import com.pingan.wifi.ApRecord;
import com.pingan.wifi.ApNotifyRunnable;
import com.pingan.wifi.NetworkNotifyRunnable;
import com.pingan.wifi.ConnectRecordRunnable;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.WifiUtils;

public class ApNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing extra reads as 0, which equals WifiManager.WIFI_STATE_DISABLING; the work
			// is queued on TaskRunner instead of running in onReceive.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			TaskRunner.execute(new ApNotifyRunnable(context, state));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
                .getAction())) {
            NetworkInfo state = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Broadcasts without a NetworkInfo extra are dropped rather than handed to the
            // runnable.
            if (state != null) {
                TaskRunner.execute(new NetworkNotifyRunnable(context, state));
            }
        } else if ("com.pingan.pinganwifi.notify.NotifyWifiAvaliableService".equals(intent.getAction())) {
            NotifyWifiAvaliableService.launch(context);
		} else if ("com.pingan.pinganwifi.billing.BILLING_SERVICE_CONNECTING".equals(intent.getAction())) {
			BillingService.connectBilling(context);
		} else {
			// A result of -1 suppresses the notification entirely; otherwise the icon id doubles
			// as the notification id at the notify call.
			final int icon = Factory.create().getNotificationIcon(context);
			if (icon != -1) {
				final NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				final Notification.Builder builder = new Notification.Builder(
						context);
				builder.setTicker(context.getResources().getString(R.string.notify_ticker));
				builder.setContentTitle(context.getResources().getString(R.string.notify_title));
				builder.setContentText(context.getResources().getString(R.string.notify_text));
				{
					Intent i = new Intent(context, PingAnWifiActivity.class);
					i.setAction("com.pingan.pinganwifi.wifi.AP_NOTIFY");
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Request code 0 with FLAG_ONE_SHOT means the tap intent can fire once;
					// CLEAR_TOP and SINGLE_TOP reuse an existing PingAnWifiActivity instead of
					// stacking a new one.
					builder.setContentIntent(PendingIntent.getActivity(
							context, 0, i,
							PendingIntent.FLAG_ONE_SHOT));
				}
				builder.setSmallIcon(icon);
				builder.setOngoing(false);

				// The default notification ringtone is used when its URI string is non-empty;
				// otherwise the notification is silent.
				if (!TextUtils.isEmpty(RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_NOTIFICATION).toString())) {
					builder
							.setSound(Uri.parse(RingtoneManager.getDefaultUri(
									RingtoneManager.TYPE_NOTIFICATION).toString()));
				} else {
					builder.setSound(null);
				}
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
				builder.setDeleteIntent(null);
				builder.setOnlyAlertOnce(false);
				builder.setAutoCancel(true);
				{
					Notification n = builder.getNotification();
					// Because the id is the icon resource, each alarm replaces the previous
					// reminder instead of adding another.
					nm.notify(icon, n);
				}
			}
		}
	}     
	
	/**
	 * Note the argument order changes: wifiType moves ahead of notifyTime when building
	 * ConnectRecordRunnable.
	 */
	public static void startApConnect(Context context, String ssid, long notifyTime, WifiType wifiType, String cardNum) {
		TaskRunner.execute(new ConnectRecordRunnable(context, ssid, wifiType, notifyTime, cardNum));
	}
	
    /**
     * Cancelling before setting keeps at most one pending alarm; the delay is counted on the
     * elapsed-since-boot clock, the same clock as ApRecord's loginTime and connectTime.
     */
    public static void scheduleAlarm(Context context, long milliseconds) {
        logMessage("scheduleAlarm " + milliseconds);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getAlarmIntent(context);
        am.cancel(pendingIntent);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + milliseconds, pendingIntent);
		// start billing
		BillingService.startBilling(context);
    }

    private static void cancelAlarm(Context context) {
        logMessage("cancelAlarm");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getAlarmIntent(context);
        am.cancel(pendingIntent);
		// stop billing
		BillingService.stopBilling(context);
    }

    /**
     * Every call builds an equal intent with request code 0, so the PendingIntent set in
     * scheduleAlarm matches the one cancelled in cancelAlarm.
     */
    private static PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, ApNotifyReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private static void logMessage(String message) {
        Logger.debug("ApNotifyReceiver " + message);
    }

    /**
     * Only WIFI_STATE_DISABLED has an effect (alarm cancelled and billing stopped); the other
     * states are just logged by name, unknown values as their number.
     */
    public static void handleWifiStateChanged(Context context, int state) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleWifiStateChanged ");
        switch (state) {
        case WifiManager.WIFI_STATE_DISABLED:
            sb.append("WIFI_STATE_DISABLED");
            break;
        case WifiManager.WIFI_STATE_DISABLING:
            sb.append("WIFI_STATE_DISABLING");
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            sb.append("WIFI_STATE_ENABLED");
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            sb.append("WIFI_STATE_ENABLING");
            break;
        default:
            sb.append(state);
            break;
        }
        logMessage(sb.toString());
        if (state == WifiManager.WIFI_STATE_DISABLED) {
            cancelAlarm(context);
        }
    }
    
    /**
     * Any missing SSID or saved record cancels the alarm; on CONNECTED to the saved SSID the alarm
     * is rescheduled for the rest of the notify window; DISCONNECTED cancels; other detailed
     * states leave it unchanged.
     */
    public static void handleWifiApStateChanged(Context context,
            NetworkInfo networkInfo) {
        DetailedState state = networkInfo.getDetailedState();
        String currentSsid = WifiUtils.getCurrentSsid(context);
        logMessage("handleWifiApStateChanged " + state + " " + currentSsid);
        if (currentSsid == null) {
            cancelAlarm(context);
            return;
        }
        ApRecord savedAp = ApRecord.get(context);
        if (savedAp == null || savedAp.ssid == null) {
            cancelAlarm(context);
            return;
        }
        logMessage("handleWifiApStateChanged savedAp " + savedAp);
        if (state == DetailedState.CONNECTED) {
            if (!currentSsid.equals(savedAp.ssid)) {
                cancelAlarm(context);
            } else {
                long now = SystemClock.elapsedRealtime();
                long loginElapsed = now - savedAp.loginTime;
                long connectElapsed = now - savedAp.connectTime;
                logMessage(String.format("handleWifiApStateChanged %d/%d/%d ",
                        loginElapsed, connectElapsed, savedAp.notifyTime));
                // Example: notifyTime 600000 and loginTime 200000 ms ago give loginElapsed 200000,
                // so with connectElapsed positive and below sessionTimeout the alarm fires 400000
                // ms later. A stored time not earlier than now makes the difference non-positive
                // and skips rescheduling.
                if (loginElapsed > 0
                        && loginElapsed < savedAp.notifyTime
                        && connectElapsed > 0
                        && connectElapsed < savedAp.sessionTimeout) {
                    // connectTime is refreshed and saved before scheduling, so the next CONNECTED
                    // broadcast measures connectElapsed from this reconnection.
                    savedAp.connectTime = SystemClock.elapsedRealtime();
                    ApRecord.save(context, savedAp);
                    scheduleAlarm(context, savedAp.notifyTime - loginElapsed);
                }
            }
        } else if (state == DetailedState.DISCONNECTED) {
            cancelAlarm(context);
        }
    }
}
