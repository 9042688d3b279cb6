package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.connector.ConnectorManager;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiState;
import com.pingan.wifi.WifiStateInfo;
import com.pingan.wifi.WifiType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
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
		wifi.setWifiEnabled(false);
		openHome();
		assertEquals("WLAN未开启，请先打开WLAN", text(R.id.connect_message_text));
		View open = home.findViewById(R.id.wifi_open);
		assertEquals(View.VISIBLE, open.getVisibility());

		open.performClick();
		assertEquals("正在开启WLAN…", text(R.id.connect_message_text));
		assertTrue(wifi.isWifiEnabled());
		wifiState(WifiManager.WIFI_STATE_ENABLED);
		// 搜索开始并结束：附近没有支持的热点
		waitFor(() -> "附近没有免费WiFi".equals(text(R.id.connect_status_text)));
		assertNotEquals(View.VISIBLE, open.getVisibility());

		home.findViewById(R.id.ib_exit).performClick();
		assertEquals("已退出平安WiFi", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
	}

	@Test
	public void connectShowsSsidChecksSafetyAndReportsLostConnection() throws Exception {
		StandIn.setDangerous("PingAn-WiFi", true);
		openHome(ap("Starbucks", -40), ap("PingAn-WiFi", -60));
		// 找到免费热点后自动连接，到加入热点这一步
		waitFor(() -> "正在连接热点…".equals(text(R.id.connect_message_text)));
		StandIn.setHotspot("PingAn-WiFi");
		network(NetworkInfo.DetailedState.CONNECTED);
		waitFor(() -> text(R.id.connect_message_text).startsWith("当前热点存在风险"));
		assertEquals("已连接 PingAn-WiFi", text(R.id.connect_status_text));
		assertEquals(View.VISIBLE, home.findViewById(R.id.time_text).getVisibility());
		assertEquals(home.getResources().getColor(R.color.text_warning), ((TextView) home.findViewById(R.id.connect_message_text)).getCurrentTextColor());

		// 调试面板列出事件，断开按钮交给SDK
		assertTrue(text(R.id.auto_test_edit).contains("Connected"));
		home.findViewById(R.id.auto_test_disconn).performClick();
		assertTrue(text(R.id.auto_test_edit).contains("StartDisConnect"));

		network(NetworkInfo.DetailedState.DISCONNECTED);
		assertEquals("免费WiFi连接已断开", text(R.id.connect_message_text));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void otherWifiWithoutNetOffersSmsLoginThenConnectFindsNoHotspot() throws Exception {
		join("Starbucks");
		StandIn.setHotspot("Starbucks", "captive");
		openHome(ap("Starbucks", -40));
		// 不是免费热点且不能上网：提示使用移动数据，允许后弹出短信验证
		waitFor(() -> "当前WiFi无法上网".equals(text(R.id.connect_message_text)));
		assertEquals("已连接 Starbucks", text(R.id.connect_status_text));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.allowed_button).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());

		((EditText) login.findViewById(R.id.login_mobile)).setText("13912345678");
		login.findViewById(R.id.login_getcode).performClick();
		waitFor(() -> StandIn.smsCode("13912345678") != null);
		((EditText) login.findViewById(R.id.login_password)).setText(StandIn.smsCode("13912345678"));
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("请同意使用协议", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_checkbox).performClick();
		login.findViewById(R.id.login_submit).performClick();

		// 验证成功后自动连接，附近没有支持的热点
		waitFor(() -> "没有找到可用的免费WiFi".equals(text(R.id.connect_message_text)));
		assertEquals("13912345678", LocalData.Factory.create().getMobliePhone(app));
	}

	@Test
	public void expiredCardFetchesNewCardsAndConnects() throws Exception {
		openHome(ap("PingAn-WiFi", -60));
		// 运营商答复卡已过期
		WifiSdk sdk = WifiSdk.getInstance();
		ConnectorListener results = (ConnectorListener) field(WifiSdk.class, "connectorCallback").get(sdk);
		BaseConnector expired = new BaseConnector() {
			@Override
			public boolean isSupportVendor(WifiType type) {
				return type == WifiType.PINGAN_NET;
			}

			@Override
			public void connect(WifiCardGroup cards, String ssid) {
				super.connect(cards, ssid);
				onWifiStateChange(WifiType.PINGAN_NET, WifiState.ConnectFail, ErrorCode.CardExpire, new WifiStateInfo("卡过期"));
			}
		};
		expired.init(app, results, null);
		((ConnectorManager) field(WifiSdk.class, "connectorManager").get(sdk)).getWifiConnectorList().add(0, expired);
		String session = LocalData.Factory.create().getUserData(app).jsessionid;

		waitFor(() -> "正在连接热点…".equals(text(R.id.connect_message_text)));
		network(NetworkInfo.DetailedState.CONNECTED);
		// 重新登录取卡(新的会话)，再次连接；已在该热点上且能上网，即为已连接
		waitFor(() -> "已连接 PingAn-WiFi".equals(text(R.id.connect_status_text)));
		assertNotEquals(session, LocalData.Factory.create().getUserData(app).jsessionid);
		assertTrue(text(R.id.auto_test_edit).contains("cardExpireCount:1"));
	}

	/** 宿主用票据启动，已同意协议，登录后打开首页 */
	void openHome(ScanResult... aps) {
		radio.setScanResults(Arrays.asList(aps));
		Activity hostApp = Robolectric.buildActivity(Activity.class).setup().get();
		LocalData.Factory.create().setAgreementProtocol(hostApp, true);
		LoadingActivity.actionStart(hostApp, "ticket-home", "host-app", "pawifi", "sha1", "20261216", "attest-key", "mamc-home");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(hostApp).getNextStartedActivity()).setup().get();
		waitFor(loading::isFinishing);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(PingAnWifiActivity.class.getName(), next.getComponent().getClassName());
		home = Robolectric.buildActivity(PingAnWifiActivity.class, next).setup().get();
		idle();
	}

	static ScanResult ap(String ssid, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", level, 2412);
	}

	/** 设备已连在某个WiFi上 */
	void join(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		wifi.enableNetwork(wifi.addNetwork(config), true);
		wifi.reconnect();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info(NetworkInfo.DetailedState.CONNECTED));
	}

	static NetworkInfo info(NetworkInfo.DetailedState state) {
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** 运行主线程直到条件成立(后台请求在别的线程完成) */
	void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(home == null ? "" : text(R.id.connect_status_text) + " " + text(R.id.connect_message_text), done.getAsBoolean());
	}

	static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
