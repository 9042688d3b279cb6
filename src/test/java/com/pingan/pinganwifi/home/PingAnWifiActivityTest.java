/*
 * Tests the home activity from sign-on onward. Each test goes through LoadingActivity with a host
 * ticket, and the test itself plays the radio. It sets ShadowWifiManager scan results and sends
 * Wi-Fi state and network-state broadcasts, while StandIn answers the backend and the network
 * checks. setUp clears the SDK singletons so that every test starts a new SDK. The shared helpers
 * at the bottom do the rest: signOn returns the home Intent, openHome builds it, join and network
 * fake the link, and waitFor alternates sleeping and idling until the screen text reaches the
 * expected state.
 */
package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.loading.LoadingActivity;
import com.pingan.wifi.CacheManager;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.EventDispatcherHolder;
import com.pingan.wifi.SignalConfigProvider;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import stubs.server.StandIn;

/**
 * B1-B8：宿主票据登录后打开的首页；测试扮演无线电(扫描结果、入网广播)，后台和网络检测由stubs/server应答
 */
@RunWith(RobolectricTestRunner.class)
public class PingAnWifiActivityTest {

	Context app;
	WifiManager wifi;
	ShadowWifiManager radio;
	PingAnWifiActivity home;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// 每个测试的应用一个新的SDK
		field(WifiSdk.class, "instance").set(null, null);
		field(Class.forName("com.pingan.wifi.WifiHelper"), "instance").set(null, null);
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		radio = shadowOf(wifi);
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	@Test
	public void wifiOffThenOpenButtonStartsSearchAndExitCloses() {
		// The radio is off before the screen opens, so the screen must show the off message and
		// the open button.
		wifi.setWifiEnabled(false);
		openHome();
		assertEquals("WLAN未开启，请先打开WLAN", text(R.id.connect_message_text));
		View open = home.findViewById(R.id.wifi_open);
		assertEquals(View.VISIBLE, open.getVisibility());

		open.performClick();
		assertEquals("正在开启WLAN…", text(R.id.connect_message_text));
		assertTrue(wifi.isWifiEnabled());
		// Turning Wi-Fi on in the shadow sends no broadcast. The test announces the enabled state
		// itself, and only then does the search run over the empty scan list.
		wifiState(WifiManager.WIFI_STATE_ENABLED);
		// 搜索开始并结束：附近没有支持的热点
		waitFor(() -> "附近没有免费WiFi".equals(text(R.id.connect_status_text)));
		assertNotEquals(View.VISIBLE, open.getVisibility());

		home.findViewById(R.id.ib_exit).performClick();
		assertEquals("已退出平安WiFi", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
	}

	@Test
	public void connectShowsSsidChecksSafetyAndDisconnects() throws Exception {
		// Marked as risky before opening, so the safety check after joining reports a warning.
		StandIn.setDangerous("PingAn-WiFi", true);
		// The other network has the stronger signal, at -40 dBm against -60, yet the test expects
		// the connection to go to the network named second.
		openHome(ap("Starbucks", -40), ap("PingAn-WiFi", -60));
		// 找到免费热点后自动连接，到加入热点这一步
		waitFor(() -> "正在连接热点…".equals(text(R.id.connect_message_text)));
		// StandIn is told which network the device is on before the CONNECTED broadcast, so the
		// checks that follow answer for that network.
		StandIn.setHotspot("PingAn-WiFi");
		network(NetworkInfo.DetailedState.CONNECTED);
		waitFor(() -> text(R.id.connect_message_text).startsWith("当前热点存在风险"));
		assertEquals("已连接 PingAn-WiFi", text(R.id.connect_status_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.time_text).getVisibility());
		// The risk message must also be drawn in the warning color, not only worded as a warning.
		assertEquals(home.getResources().getColor(R.color.text_warning), ((TextView) home.findViewById(R.id.connect_message_text)).getCurrentTextColor());

		// 调试面板列出事件，断开按钮交给SDK：平安网络直接断开，可以重新搜索
		assertTrue(text(R.id.auto_test_edit).contains("Connected"));
		// After the disconnect click, the debug panel must list both the start and the end of the
		// disconnect, and the screen must be ready to search again.
		home.findViewById(R.id.auto_test_disconn).performClick();
		assertTrue(text(R.id.auto_test_edit).contains("StartDisConnect"));
		assertTrue(text(R.id.auto_test_edit).contains("Disconnected"));
		assertEquals("未连接", text(R.id.connect_status_text));
		assertEquals("WLAN已开启", text(R.id.connect_message_text));
		assertTrue(WifiSdk.getInstance().searchWifi());
	}

	@Test
	public void otherWifiWithoutNetOffersSmsLoginThenConnectFindsNoHotspot() throws Exception {
		// The device is already on a network before the home screen opens. The second argument to
		// setHotspot makes that network unable to reach the internet, which is what the expected
		// message reports.
		join("Starbucks");
		StandIn.setHotspot("Starbucks", "captive");
		openHome(ap("Starbucks", -40));
		// 不是免费热点且不能上网：提示使用移动数据，允许后弹出短信验证
		waitFor(() -> "当前WiFi无法上网".equals(text(R.id.connect_message_text)));
		assertEquals("已连接 Starbucks", text(R.id.connect_status_text));
		// The mobile data prompt is a popup window, found through the application shadow rather
		// than the activity.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.allowed_button).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());

		((EditText) login.findViewById(R.id.login_mobile)).setText("13912345678");
		// 第一次打开：还没有发过验证码；发出后从60秒倒数
		TextView getCode = login.findViewById(R.id.login_getcode);
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());
		getCode.performClick();
		// One 50 ms step of the clock lets the countdown show its first value, 60s.
		idle();
		assertEquals("60s", getCode.getText().toString());
		// StandIn keeps the code it sent per number, and the test types it back in.
		waitFor(() -> StandIn.smsCode("13912345678") != null);
		((EditText) login.findViewById(R.id.login_password)).setText(StandIn.smsCode("13912345678"));
		login.findViewById(R.id.login_submit).performClick();
		// Submitting before the agreement box is ticked must be refused with a toast and send
		// nothing.
		assertEquals("请同意使用协议", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_checkbox).performClick();
		login.findViewById(R.id.login_submit).performClick();

		// 验证成功后自动连接，附近没有支持的热点
		waitFor(() -> "没有找到可用的免费WiFi".equals(text(R.id.connect_message_text)));
		// A successful SMS login stores the number in LocalData.
		assertEquals("13912345678", LocalData.Factory.create().getMobilePhone(app));
	}

	@Test
	public void expiredCachedCardIsReplacedByTheBackendsCardThenLostConnectionNotifies() throws Exception {
		// Only signs on, without opening home, so the cached cards can be altered before the
		// screen reads them.
		Intent next = signOn(ap("ChinaUnicom", -60));
		// 登录时保存的卡已过期
		String key = SignalConfigProvider.getInstance().getStorageKey();
		// Cards are cached under "cardInfoKey" with the provider's storage key, and the same key
		// is needed to write them back.
		List<WifiCardGroup> cached = (List<WifiCardGroup>) CacheManager.getSecure("cardInfoKey", key);
		// Every cached card gets expire set to 1, and the cards fetched afterwards are expected to
		// carry 0.
		cached.forEach(group -> group.cardList.forEach(card -> card.expire = 1));
		CacheManager.putSecure("cardInfoKey", cached, key);
		home = Robolectric.buildActivity(PingAnWifiActivity.class, next).setup().get();

		// 向后台取到新卡后加入热点，经门户登录
		waitFor(() -> "正在连接热点…".equals(text(R.id.connect_message_text)));
		StandIn.setHotspot("ChinaUnicom");
		network(NetworkInfo.DetailedState.CONNECTED);
		waitFor(() -> "已连接 ChinaUnicom".equals(text(R.id.connect_status_text)));
		assertEquals(0, WifiSdk.getInstance().getCardInfo().cardList.get(0).expire);

		// Losing the connection must change the message and post exactly one notification.
		network(NetworkInfo.DetailedState.DISCONNECTED);
		assertEquals("免费WiFi连接已断开", text(R.id.connect_message_text));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void networkErrorAfterAConnectionStillTriesMobileData() {
		openHome();
		join("PingAn-WiFi");
		// 每次网络错误之后都连上了：第三、四次网络错误仍然打开移动数据重试，而不是放弃
		for (int i = 0; i < 4; i++) {
			// The states are fed straight to onWifiStateChange, skipping the SDK, so only the
			// screen's reaction is under test. Each round ends in Connected before the next
			// failure.
			home.onWifiStateChange(WifiState.StartConnect, null, null);
			home.onWifiStateChange(WifiState.ConnectFail, ErrorCode.GetCardFailNetworkError, null);
			assertEquals(home.getString(R.string.wifi_connect_fetch_card), text(R.id.connect_message_text));
			home.onWifiStateChange(WifiState.Connected, null, null);
		}
	}

	@Test
	public void debugConsoleShowsEventsAfterItsViewIsMadeAgain() {
		openHome();
		Fragment console = home.getFragmentManager().findFragmentById(R.id.auto_test_container);
		// Detaching and attaching recreate the console fragment's view, and commitNow applies each
		// step at once. The dispatch that follows must therefore reach the new text view.
		home.getFragmentManager().beginTransaction().detach(console).commitNow();
		home.getFragmentManager().beginTransaction().attach(console).commitNow();
		EventDispatcherHolder.getInstance().dispatch("console-line");
		assertTrue(text(R.id.auto_test_edit).contains("console-line"));
	}

	/** 宿主用票据启动，已同意协议，登录后打开首页 */
	void openHome(ScanResult... aps) {
		// One idle step lets the work posted during setup run before the test looks at the screen.
		home = Robolectric.buildActivity(PingAnWifiActivity.class, signOn(aps)).setup().get();
		idle();
	}

	/** 附近是这些热点；宿主登录，返回要打开首页的Intent */
	Intent signOn(ScanResult... aps) {
		// The scan results are set before sign-on, so the first search already sees them.
		radio.setScanResults(Arrays.asList(aps));
		Activity hostApp = Robolectric.buildActivity(Activity.class).setup().get();
		// The agreement is marked as accepted so that LoadingActivity goes straight on to log in.
		LocalData.Factory.create().setAgreementProtocol(hostApp, true);
		LoadingActivity.actionStart(hostApp, "ticket-home", "host-app", "pawifi", "sha1", "20261216", "attest-key", "mamc-home");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(hostApp).getNextStartedActivity()).setup().get();
		// LoadingActivity finishes only after the background login, so the loop waits for it
		// before reading the Intent it started.
		waitFor(loading::isFinishing);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(PingAnWifiActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static ScanResult ap(String ssid, int level) {
		// All access points share one BSSID and differ only by SSID and level in dBm. "[ESS]"
		// lists no security, and 2412 is the 2.4 GHz channel 1 frequency in MHz.
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", level, 2412);
	}

	/** 设备已连在某个WiFi上 */
	void join(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform stores the SSID with quotes, so the config does the same.
		config.SSID = "\"" + ssid + "\"";
		wifi.enableNetwork(wifi.addNetwork(config), true);
		wifi.reconnect();
		// Besides joining in the shadow, this marks a connected Wi-Fi network as active for
		// ConnectivityManager checks.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info(NetworkInfo.DetailedState.CONNECTED));
	}

	static NetworkInfo info(NetworkInfo.DetailedState state) {
		// Only DetailedState.CONNECTED maps to State.CONNECTED. Every other detailed state is
		// reported as DISCONNECTED.
		boolean on = state == NetworkInfo.DetailedState.CONNECTED;
		return ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** 无线电的连接状态广播 */
	void network(NetworkInfo.DetailedState state) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info(state));
		app.sendBroadcast(intent);
		idle();
	}

	void wifiState(int state) {
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		idle();
	}

	String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** 主线程走过50毫秒 */
	static void idle() {
		// Moves the paused main looper's clock 50 ms and runs whatever falls due, including
		// delayed posts such as countdown ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** 运行主线程直到条件成立(后台请求在别的线程完成) */
	void waitFor(BooleanSupplier done) {
		// Up to 300 passes of a 50 ms sleep plus a 50 ms clock step, so about 15 seconds of real
		// time and of looper time.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		// On failure the message shows the current status and message text, or stays empty when
		// home hasn't been built.
		assertTrue(home == null ? "" : text(R.id.connect_status_text) + " " + text(R.id.connect_message_text), done.getAsBoolean());
	}

	static Field field(Class<?> cls, String name) throws Exception {
		// setAccessible allows access to private fields such as the singletons' instance fields.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
