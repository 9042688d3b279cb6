package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.connector.mock.MockConnector;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import stubs.server.StandIn;

/**
 * WifiSdk as the home screen drives it, against stubs/server; the test plays the radio through
 * ShadowWifiManager (scan results, joining) and the state broadcasts, and tells the stand-in
 * which hotspot the device is on.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSdkTest {

	Application app;
	WifiSdk sdk;
	ShadowWifiManager radio;
	final List<WifiState> events = new ArrayList<WifiState>();
	final List<ErrorCode> codes = new ArrayList<ErrorCode>();

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JarUtils.setAsJar(activity);
		ConfigXmlLoader.init2(activity);
		// a fresh SDK for each test's application
		Field instance = WifiSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		WifiHelper.instance = null;
		app = RuntimeEnvironment.getApplication();
		radio = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
		sdk = WifiSdk.getInstance();
		sdk.init("", app, "stg", true);
		sdk.addListener((state, code, info) -> {
			events.add(state);
			codes.add(code);
		});
		sdk.startNetworkListener();
		StandIn.start();
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	static ScanResult ap(String ssid, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", level, 2412);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (running the main looper) until the SDK has sent the event. */
	void waitFor(WifiState state) throws InterruptedException {
		for (int i = 0; i < 300 && !events.contains(state); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(state + " not in " + events, events.contains(state));
	}

	/** The radio's broadcast once the device has joined the AP the SDK chose. */
	void joined() {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(intent);
		idle();
	}

	/** Cards as sign-on hands them: encrypted with the session's key. */
	void giveCards(String json) {
		sdk.setSecurityKey("key");
		assertTrue(sdk.setNewCardInfo(CryptoUtils.encrypt(json, "key")));
	}

	void search(ScanResult... aps) {
		radio.setScanResults(Arrays.asList(aps));
		assertTrue(sdk.searchWifi());
		idle();
	}

	@Test
	public void searchFindsSupportedHotspots() {
		search(ap("Starbucks", -40), ap("PingAn-WiFi", -70), ap("PingAn-WiFi", -60));
		assertEquals(Arrays.asList(WifiState.WifiScan, WifiState.Available), events);
		List<WifiNetwork2> found = sdk.getWifiList();
		assertEquals(1, found.size());
		assertEquals(WifiType.PINGAN_NET, found.get(0).wifiType);
		assertTrue(sdk.isSupportedSsid("PingAn-WiFi"));
		assertFalse(sdk.isSupportedSsid("Starbucks"));
		// back to Idle, so the next search runs
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void searchWithoutSupportedHotspotIsNotAvailable() {
		search(ap("Starbucks", -40), ap("PingAn-WiFi", -95));
		assertEquals(WifiState.NotAvailable, events.get(events.size() - 1));
		assertTrue(sdk.getWifiList().isEmpty());
	}

	@Test
	public void connectWithoutCardsFailsAndLeavesSdkIdle() {
		search(ap("PingAn-WiFi", -60));
		events.clear();
		assertTrue(sdk.connectDefault());
		assertEquals(Arrays.asList(WifiState.ConnectFail), events);
		assertEquals(ErrorCode.NotSetCardInfo, codes.get(codes.size() - 1));
		giveCards(PINGAN_CARDS);
		assertTrue(sdk.connectDefault());
		assertEquals(WifiState.StartConnect, events.get(1));
	}

	static final String PINGAN_CARDS = "[{\"wifiType\":\"8\",\"cardList\":[{\"cardNum\":\"pa00000008\"}]}]";

	@Test
	public void connectThroughPinganNetEndsConnectedAfterNetCheck() throws Exception {
		giveCards(PINGAN_CARDS);
		search(ap("PingAn-WiFi", -60));
		events.clear();
		assertTrue(sdk.connectDefault());
		waitFor(WifiState.StartConnectToAp);
		StandIn.setHotspot("PingAn-WiFi");
		joined();
		waitFor(WifiState.Connected);
		events.removeAll(Arrays.asList(WifiState.WifiScan));
		assertEquals(Arrays.asList(WifiState.StartConnect, WifiState.StartConnectToAp, WifiState.StartLogin, WifiState.Connected), events);
		assertEquals(WifiType.PINGAN_NET, sdk.getCardInfo().getWifiType());
	}

	@Test
	public void mockConnectorTakesStrongestHotspotThenDisconnects() throws Exception {
		MockConnector mock = new MockConnector();
		mock.init(app, new ConnectorResultHandler(sdk), new String[] { "9", "1", "0", "0", "1", "1" });
		sdk.connectorManager.getWifiConnectorList().add(0, mock);
		giveCards("[{\"wifiType\":\"8\",\"cardList\":[{\"cardNum\":\"pa00000008\"}]},{\"wifiType\":\"9\",\"cardList\":[{\"openid\":\"bw\"}]}]");
		search(ap("PingAn-WiFi", -70), ap("BeiWei", -50));
		assertEquals(2, sdk.getWifiList().size());
		events.clear();
		sdk.connectDefault();
		waitFor(WifiState.StartConnectToAp);
		assertEquals("BeiWei", sdk.getCurrentSsid());
		StandIn.setHotspot("BeiWei", "open");
		joined();
		waitFor(WifiState.Connected);
		sdk.disconnect();
		waitFor(WifiState.Disconnected);
		assertEquals(WifiState.StartDisConnect, events.get(events.size() - 2));
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void verifySafetyGetsItsNonceBack() {
		VerifySafetyResponse response = sdk.syncVerifySafety();
		assertEquals("200", response.code);
		assertEquals("Y", response.msg);
	}

	@Test
	public void backupAndRestoreNetworks() {
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"home\"";
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		int id = wifi.addNetwork(home);
		wifi.enableNetwork(id, false);
		sdk.backupNetworks();
		assertFalse(radio.isNetworkEnabled(id));
		sdk.restoreNetworks();
		assertTrue(radio.isNetworkEnabled(id));
	}
}
