package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pingan.pinganwifi.util.JarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * WifiSdk as the home screen drives it; the test plays the radio through ShadowWifiManager.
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
	}

	static ScanResult ap(String ssid, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (50 + level % 40), "[ESS]", level, 2412);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void search(ScanResult... aps) {
		radio.setScanResults(Arrays.asList(aps));
		assertTrue(sdk.searchWifi());
		idle();
	}

	@Test
	public void searchFindsSupportedHotspots() {
		search(ap("Starbucks", -40), ap("PingAn-WiFi", -70), ap("PingAn-WiFi", -60), ap("CMCC-WEB", -50));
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
		sdk.setSecurityKey("key");
		assertTrue(sdk.setNewCardInfo(CryptoUtils.encrypt("[{\"wifiType\":\"8\",\"cardList\":[{\"cardNum\":\"pa1\"}]}]", "key")));
		assertTrue(sdk.connectDefault());
		assertEquals(WifiState.StartConnect, events.get(1));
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
