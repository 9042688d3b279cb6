/*
 * Checks for nearby Wi-Fi that WifiSdk supports and posts a notification about it, but only while
 * the scan-notification setting is on. Each handled intent first re-arms an alarm that broadcasts
 * to ApNotifyReceiver, so the check repeats. The scan waits on a CountDownLatch until
 * ScanResultReceiver releases it or 30 seconds pass. The nearby SSIDs are split into supported and
 * unsupported ones, and the unsupported set is saved in LocalData under the class's simple name. A
 * later scan notifies only when nothing was saved yet or none of the saved SSIDs shows up again,
 * and then only if the app is not in the foreground.
 */
package com.pingan.pinganwifi.notify;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.NotificationController;
import com.pingan.pinganwifi.wifi.ApNotifyReceiver;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiNetwork;
import com.pingan.wifi.ScanResultReceiver;
import com.pingan.wifi.WifiScanner;
import com.pingan.wifi.WifiSdk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * @description:有wifi检测
 */
public class NotifyWifiAvaliableService extends IntentService {

	/**
	 * Upper bound on the wait for the results broadcast; scan results are read afterwards whether
	 * or not it arrived.
	 */
	private static final int RECEIVER_TIMEOUT = 30; // seconds

	/**
	 * Starts the first run; later runs come from the alarm that onHandleIntent arms.
	 */
	public static void launch(Context context) {
		context.startService(new Intent(context, NotifyWifiAvaliableService.class));
	}

	public NotifyWifiAvaliableService() {
		super("NotifyWifiAvaliableService");
		// If the process dies while an intent is being handled, the system restarts the service
		// and delivers that intent again.
		setIntentRedelivery(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logMessage("onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logMessage("onDestroy");
	}

	/**
	 * A scan re-arms the service in 20 minutes, a failed one in 10; with notification off nothing
	 * is re-armed.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			boolean needNotification = LocalData.Factory.create().isScanApNotification(this);
			logMessage("onHandleIntent " + needNotification);
			if (!needNotification) {
				return;
			}
			// 20min
			scheduleAlarm(this, 1000 * 60 * 20);
			scanWifiAps();
		} catch (Exception e) {
			// Reached from a failure in the setting lookup, the alarm or the scan; the run ends
			// without a notification change.
			logMessage(e.getMessage());
			// 10min 后重试
			scheduleAlarm(this, 1000 * 60 * 10);
		}
	}

	private static void logMessage(String message) {
		Logger.debug("NotifyWifiAvaliableService " + message);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void scanWifiAps() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off, nothing is scanned and any shown notification is left as it is.
		if (!wifiManager.isWifiEnabled()) {
			return;
		}

		// 进程可能由闹钟启动，还没有界面设置过SDK
		ConfigXmlLoader.init(this);
		WifiSdk.getInstance().init("", getApplicationContext(), ConfigXmlLoader.getValue("CONFIG_TAG"), Logger.isEnabled());
		WifiSdk.getInstance().isSupportedSsid("xx");

		// A count of one lets a single countDown from the receiver release the await below.
		CountDownLatch countDownLatch = new CountDownLatch(1);

		BroadcastReceiver broadcastReceiver = new ScanResultReceiver(this, countDownLatch);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Registered before startScan so the broadcast for this scan cannot arrive before anyone
		// is listening.
		registerReceiver(broadcastReceiver, intentFilter);

		// A refused scan ends the run; the 20-minute alarm armed earlier still stands.
		boolean scanStartSuccess = wifiManager.startScan();
		if (!scanStartSuccess) {
			// 取消
			unregisterReceiver(broadcastReceiver);
			return;
		}

		// 由超时或者收到广播控制时间
		boolean normalCompletion = false;
		try {
			// True when the latch reached zero, false after the timeout; an interrupt also leaves
			// false, and the results are read anyway.
			normalCompletion = countDownLatch.await(RECEIVER_TIMEOUT, TimeUnit.SECONDS);
		} catch (InterruptedException e) {

		}

		logMessage("countDownLatch " + (normalCompletion ? "normal" : "timeout"));

		// 取消广播
		unregisterReceiver(broadcastReceiver);
		// Sets, so an SSID broadcast by several access points counts once.
		Set<String> noPaResults = new HashSet<String>();
		Set<String> paResults = new HashSet<String>();

		WifiScanner scanner = new WifiScanner(getApplicationContext());
		List<WifiNetwork> wifiList = scanner.parseResults(wifiManager.getScanResults());
		if (wifiList != null) {
			for (WifiNetwork wifiNetwork : wifiList) {
				if (WifiSdk.getInstance().isSupportedSsid(wifiNetwork.ssid)) {

					paResults.add(wifiNetwork.ssid);
				} else {
					noPaResults.add(wifiNetwork.ssid);
				}
			}
		}
		logMessage("scan noPaResults " + noPaResults);
		logMessage("scan paResults " + paResults);

		// With no supported network nearby, any earlier AP notification is withdrawn.
		if (paResults.isEmpty()) {
			NotificationController.cancelApScanNotification(this);
			return;
		}

		// Unsupported SSIDs from the last run that got this far, or null if none were ever saved.
		Set<String> savedAps = LocalData.Factory.create().get(getApplicationContext(), NotifyWifiAvaliableService.class.getSimpleName(),
				HashSet.class);

		logMessage("savedAps " + savedAps);

		// set to disk
		LocalData.Factory.create().save(getApplicationContext(), NotifyWifiAvaliableService.class.getSimpleName(),
				noPaResults);

		if (savedAps == null) {
			notifyInBackground();
			return;
		}
		// 只有上次保存的AP都不在附近时才提醒
		boolean seenBefore = false;
		for (String wifiSsid : noPaResults) {
			if (savedAps.contains(wifiSsid)) {
				seenBefore = true;
				break;
			}
		}
		if (!seenBefore) {
			notifyInBackground();
			return;
		}

	}

	/**
	 * 应用不在前台时发送通知
	 */
	private void notifyInBackground() {
		// Checked again because up to 30 seconds may have passed since onHandleIntent read the
		// setting.
		boolean needNotification = LocalData.Factory.create().isScanApNotification(this);
		if (!needNotification) {
			return;
		}
		Context context = getApplicationContext();
		boolean isRunInBackground;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Screen off counts as background. With the screen on, it is background when no task is
		// listed (newer platforms list only the app's own) or the top task has no running activity
		// or belongs to another package.
		if (pm.isScreenOn()) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most one task, the top one.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			isRunInBackground = tasks.isEmpty();
			// top task
			for (ActivityManager.RunningTaskInfo task : tasks) {
				logMessage("task:" + task.baseActivity + "," + "numRunning:" + task.numRunning);
				if (task.numRunning == 0 || !context.getPackageName().equals(task.baseActivity.getPackageName())) {
					isRunInBackground = true;
					break;
				}
			}
		} else {
			isRunInBackground = true;
		}
		logMessage("isRunInBackground " + isRunInBackground);
		if (isRunInBackground) {
			NotificationController.sendApScanNotification(this);
		}
	}

	/**
	 * The same component, action and request code 0 give the same PendingIntent each time, so
	 * cancel drops any pending alarm and at most one stays armed. ELAPSED_REALTIME_WAKEUP counts
	 * time spent asleep and wakes the device; for example, a delay of 600,000 ms fires ten minutes
	 * from now.
	 */
	private static void scheduleAlarm(Context context, long delay) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ApNotifyReceiver.class);
		intent.setAction(NotifyWifiAvaliableService.class.getName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.cancel(pendingIntent);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

}
