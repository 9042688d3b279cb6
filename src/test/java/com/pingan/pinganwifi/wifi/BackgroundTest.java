package com.pingan.pinganwifi.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.billing.BillingService;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.loading.LoadingActivity;
import com.pingan.pinganwifi.notify.NotifyWifiAvaliableService;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.wifi.ApRecord;
import com.pingan.wifi.BillingManager;
import com.pingan.wifi.CacheManager;
import com.pingan.wifi.LogFileWriter;
import com.pingan.wifi.Logger;
import com.pingan.wifi.PawifiDbHelper;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import stubs.server.StandIn;

/**
 * F1-F4：后台扫描提醒、连接记录与使用提醒、计费上传、文件日志。测试扮演设备(扫描结果、入网和WiFi开关广播、
 * 任务栈、闹钟到点)，后台由stubs/server应答；服务按应用启动它们的Intent运行
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * Used as the broadcast action that starts a background scan, and to find that scan's alarm
	 * among the scheduled ones.
	 */
	private static final String NOTIFY_ACTION = NotifyWifiAvaliableService.class.getName();
	/**
	 * Action of the billing poll alarm; firing it in the metering test produces the "connecting"
	 * upload between "start" and "end".
	 */
	private static final String BILLING_ACTION = "com.pingan.pinganwifi.billing.BILLING_SERVICE_CONNECTING";

	Context app;
	WifiManager wifi;
	AlarmManager alarms;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		// Started before any app code runs, so every request the app makes is answered; tearDown
		// stops it.
		StandIn.start();
		// Class statics are not reset between tests in the same JVM, so the singletons are cleared
		// before the application and its system services are read.
		newProcess();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 每个测试一个新进程，还没有打开过界面：SDK和它的配置、资源、连接记录、计费状态、数据库和日志文件 */
	static void newProcess() throws Exception {
		// The fields are private, so they are cleared by reflection; setting them to null makes
		// the next getInstance-style access build them again.
		field(WifiSdk.class, "instance").set(null, null);
		field(Class.forName("com.pingan.wifi.WifiHelper"), "instance").set(null, null);
		field(SupplierConfig.class, "supplierConfig").set(null, null);
		field(SupplierConfig.class, "ssidConfig").set(null, null);
		CacheManager.context = null;
		field(JarUtils.class, "context").set(null, null);
		field(ApRecord.class, "cacheLoaded").set(null, false);
		field(PawifiDbHelper.class, "instance").set(null, null);
		// BillingManager gets a new instance instead of null, so no billing state from an earlier
		// test carries over.
		field(BillingManager.class, "instance").set(null, new BillingManager());
		field(LogFileWriter.class, "instance").set(null, null);
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	@Test
	public void backgroundScanNotifiesNewFreeWifiCancelsWhenNoneAndStopsWhenSwitchedOff() {
		// 桌面在最上面；扫描闹钟到点时进程里还没有打开过界面
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		// Only the base activity is set; the task list then holds just this one foreign task, so
		// the app counts as not in front.
		launcher.baseActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(launcher));
		// This first broadcast stands in for the app's own scheduling; its receiver starts the
		// scan service that scan() then runs.
		app.sendBroadcast(new Intent(NOTIFY_ACTION));
		idle();
		scan(NotifyWifiAvaliableService.class, "Cafe", "ChinaNet"); // 收到闹钟的ApNotifyReceiver启动的扫描
		assertEquals("附近有免费WiFi", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
		// Cleared so the counts below see only notifications posted by the later scans.
		notifications.cancelAll();
		// 20分钟后经ApNotifyReceiver再扫：同一地点不再提醒，换了地点再提醒，没有免费WiFi时撤下
		fire(NOTIFY_ACTION);
		scan(NotifyWifiAvaliableService.class, "Cafe", "ChinaNet");
		// Same SSIDs as the notified scan, so nothing new is posted.
		assertEquals(0, notifications.getActiveNotifications().length);
		fire(NOTIFY_ACTION);
		scan(NotifyWifiAvaliableService.class, "Mall", "ChinaNet");
		assertEquals(1, notifications.getActiveNotifications().length);
		fire(NOTIFY_ACTION);
		scan(NotifyWifiAvaliableService.class, "Mall");
		// The count falls from 1 to 0 with no cancelAll in between, so the scan itself withdrew
		// the earlier alert.
		assertEquals(0, notifications.getActiveNotifications().length);

		// 更多页的开关关掉后不扫描、不提醒，也不再定时
		LocalData.Factory.create().setScanApNotification(app, false);
		fire(NOTIFY_ACTION);
		scan(NotifyWifiAvaliableService.class, "Shop", "ChinaNet");
		assertEquals(0, notifications.getActiveNotifications().length);
		// After the switch is off the run also leaves no scan alarm behind.
		assertNull(alarm(NOTIFY_ACTION));
	}

	@Test
	public void backgroundScanNotifiesWhenTheTaskListHoldsNoneOfTheAppsTasks() {
		// 新的系统只列出自己的任务：应用完全关掉时列表为空
		app.sendBroadcast(new Intent(NOTIFY_ACTION));
		idle();
		scan(NotifyWifiAvaliableService.class, "Cafe", "ChinaNet");
		assertEquals(1, notifications.getActiveNotifications().length);
	}

	@Test
	public void connectRecordSchedulesReminderThatOpensHomeAndWifiOffCancelsIt() throws Exception {
		// The hotspot must be in the scan results before the home screen opens, since the home
		// screen starts connecting on its own.
		shadowOf(wifi).setScanResults(List.of(ap("PingAn-WiFi")));
		// signOn returns the intent that the loading screen used to start the home screen; setup
		// runs it through create, start and resume.
		ActivityController<PingAnWifiActivity> controller = Robolectric.buildActivity(PingAnWifiActivity.class, signOn()).setup();
		PingAnWifiActivity home = controller.get();
		waitFor(() -> "正在连接热点…".equals(((TextView) home.findViewById(R.id.connect_message_text)).getText().toString()));
		StandIn.setHotspot("PingAn-WiFi");
		network(NetworkInfo.DetailedState.CONNECTED);
		// alarm(null) matches an alarm whose pending intent has no action, which is the reminder
		// alarm.
		waitFor(() -> alarm(null) != null);
		// billing() waits for a BillingService start whose action is "start".
		billing("start");
		ApRecord record = ApRecord.get(app);
		assertEquals("PingAn-WiFi", record.ssid);
		assertEquals(WifiType.PINGAN_NET, record.type);
		// The reminder fires one hour (3,600,000 ms) after loginTime, within 500 ms.
		assertEquals(3600000, alarm(null).triggerAtTime - record.loginTime, 500);

		// 到点提醒(进程已被回收)，点开回到首页
		controller.pause().stop().destroy();
		newProcess();
		fire(null);
		// Looks the notification up by the id it was posted with.
		Notification reminder = shadowOf(notifications).getNotification(R.drawable.wifi_normal_s);
		assertEquals("免费WiFi使用提醒", shadowOf(reminder).getContentTitle());
		assertEquals("com.pingan.pinganwifi.wifi.AP_NOTIFY", shadowOf(reminder.contentIntent).getSavedIntent().getAction());
		assertEquals(PingAnWifiActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		// 几分钟内重连同一热点：按剩余时间重新定时；关掉WiFi：取消提醒，停止计费
		network(NetworkInfo.DetailedState.CONNECTED);
		waitFor(() -> alarm(null) != null);
		// The new alarm keeps the first login's deadline. For example, a reconnect 5 minutes after
		// login would fire 55 minutes later, not 60.
		assertEquals(record.loginTime + 3600000, alarm(null).triggerAtTime, 500);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		billing("stop");
		// Turning Wi-Fi off leaves no reminder alarm.
		assertNull(alarm(null));
	}

	@Test
	public void meteringStartPollAndStopUploadTheirRowsAndDeleteThem() {
		signOn();
		// Records a one-hour session with card "card-1"; the run that follows uploads the "start"
		// row.
		ApNotifyReceiver.startApConnect(app, "ChinaUnicom", 3600000, WifiType.CHINA_UNICOM, "card-1");
		runServices(BillingService.class);
		// The poll alarm set by the start run fires and uploads a "connecting" row.
		fire(BILLING_ACTION);
		runServices(BillingService.class);
		// Wi-Fi off ends the session, and the run that follows uploads "end".
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		runServices(BillingService.class);

		List<String> uploaded = new ArrayList<>();
		for (JsonObject row : StandIn.billingRows()) {
			uploaded.add(row.get("status").getAsString());
			// Each row carries the carrier name the app derives from WifiType.CHINA_UNICOM, plus
			// the card and the SSID.
			assertEquals("unicom card-1 ChinaUnicom", row.get("carrier").getAsString() + " " + row.get("cardId").getAsString() + " " + row.get("ssid").getAsString());
		}
		assertEquals(List.of("start", "connecting", "end"), uploaded);
		// An empty table means each uploaded row was deleted locally after the server accepted it.
		assertEquals(Map.of(), failCounts());
		assertNull(alarm(BILLING_ACTION));
	}

	@Test
	public void refusedUploadsRaiseFailCountsAndThirdFailurePurgesTheRow() throws Exception {
		signOn();
		// 后台重启过，不再认得这个会话
		StandIn.stop();
		StandIn.start();
		ApNotifyReceiver.startApConnect(app, "CMCC", 3600000, WifiType.CMCC, null);
		runServices(BillingService.class);
		// 整批被拒一次，单条重试又被拒一次
		assertEquals(Map.of("start", 2), failCounts());
		fire(BILLING_ACTION);
		runServices(BillingService.class);
		// The start row is retried along with the new connecting row and fails once more, reaching
		// 3.
		assertEquals(Map.of("start", 3, "connecting", 2), failCounts());
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		runServices(BillingService.class);
		// The start row, at 3 after the second run, is gone after the third; connecting reaches 3
		// and is still kept.
		assertEquals(Map.of("connecting", 3, "end", 2), failCounts());
		assertTrue(StandIn.billingRows().isEmpty());
	}

	@Test
	public void debugLoggingWritesTheDayFile() {
		// The last argument is true for this test of debug logging; the empty first argument and
		// null third are passed as given.
		WifiSdk.getInstance().init("", app, null, true);
		Logger.debug("day file line");
		// The file name is the current date as yyyy-MM-dd followed by "-WifiSDK.txt", under
		// Wifilog on external storage.
		File day = new File(Environment.getExternalStorageDirectory(), "Wifilog/" + new SimpleDateFormat("yyyy-MM-dd-").format(new Date()) + "WifiSDK.txt");
		// read() yields "" while the file is missing, so the wait keeps polling until the line is
		// written.
		waitFor(() -> read(day).contains("day file line"));
	}

	/** 宿主用票据登录(已同意协议)；返回要打开首页的Intent */
	Intent signOn() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Set on the host before the loading screen starts, so the sign-on runs with the protocol
		// already accepted.
		LocalData.Factory.create().setAgreementProtocol(host, true);
		LoadingActivity.actionStart(host, "ticket-bg", "host-app", "pawifi", "sha1", "20261216", "attest-key", "mamc-bg");
		// Builds the loading screen from the intent the host started, as the system would.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		waitFor(loading::isFinishing);
		// The loading screen's last started activity is the home screen it opens after sign-on.
		return shadowOf(loading).getNextStartedActivity();
	}

	/** 附近的热点换成这些，再运行应用启动的扫描服务 */
	void scan(Class<? extends Service> service, String... ssids) {
		List<ScanResult> aps = new ArrayList<>();
		for (String ssid : ssids)
			aps.add(ap(ssid));
		shadowOf(wifi).setScanResults(aps);
		runServices(service);
	}

	/** 等应用启动这类服务，再依次运行直到没有新的(别的服务只记下) */
	void runServices(Class<? extends Service> type) {
		// One-element array, because the lambda cannot assign a local variable.
		Intent[] next = new Intent[1];
		// next() takes intents off the shared queue, so intents for other services met on the way
		// are dropped for later calls.
		waitFor(() -> (next[0] = next(type)) != null);
		for (Intent intent = next[0]; intent != null; intent = next(type)) {
			// Each service is run with startId 1 and waited on until it calls stopSelf, so service
			// work on other threads is finished before the next intent is taken.
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			waitFor(() -> shadowOf(service).isStoppedBySelf());
		}
	}

	/** 等应用以这个action启动计费服务 */
	void billing(String action) {
		// Intents of other services, and BillingService intents with another action, are taken off
		// the queue while waiting.
		waitFor(() -> {
			Intent i = next(BillingService.class);
			return i != null && action.equals(i.getAction());
		});
	}

	Intent next(Class<?> type) {
		// Polls the shadow application's queue in start order and returns the first intent aimed
		// at the given class, or null once the queue is empty.
		for (Intent i; (i = shadowOf((Application) app).getNextStartedService()) != null;)
			if (type.getName().equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	/** 设置给ApNotifyReceiver、带这个action的闹钟 */
	ScheduledAlarm alarm(String action) {
		// Objects.equals lets a null action match an alarm whose intent has no action.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (Objects.equals(action, shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	/** 闹钟到点 */
	void fire(String action) {
		// Runs the main looper afterwards, so the receiver that the alarm targets handles it
		// before the test goes on.
		shadowOf(alarms).fireAlarm(alarm(action));
		idle();
	}

	Map<String, Integer> failCounts() {
		// TreeMap keeps the statuses sorted; an empty table gives an empty map, and a repeated
		// status keeps the last row read.
		Map<String, Integer> counts = new TreeMap<>();
		Cursor c = PawifiDbHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT _status, _fail_count FROM billing", null);
		while (c.moveToNext())
			counts.put(c.getString(0), c.getInt(1));
		c.close();
		return counts;
	}

	static ScanResult ap(String ssid) {
		// Only the SSID varies; BSSID, signal level -50 and channel frequency 2412 MHz are the
		// same for every AP.
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412);
	}

	/** 无线电的连接状态广播 */
	void network(NetworkInfo.DetailedState state) {
		// The broadcast's coarse state is CONNECTED only for DetailedState.CONNECTED; every other
		// detailed state is sent as DISCONNECTED.
		boolean on = state == NetworkInfo.DetailedState.CONNECTED;
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(intent);
		idle();
	}

	static String read(File file) {
		try {
			// A missing file reads as "", and any read error fails the test.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		// Advances the main looper's clock by 50 ms, running tasks due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** 运行主线程直到条件成立(服务和请求在别的线程) */
	static void waitFor(BooleanSupplier done) {
		// Checked once before sleeping. After that it retries up to 300 times, about 15 s of
		// sleep, running the main looper between tries.
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 300 && !ok; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	static Field field(Class<?> cls, String name) throws Exception {
		// getDeclaredField sees only fields declared on that class itself, not on its
		// superclasses.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
