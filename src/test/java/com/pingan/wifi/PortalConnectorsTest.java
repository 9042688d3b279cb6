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
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pingan.pinganwifi.util.JarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import stubs.server.StandIn;

/**
 * The HTTP-portal connectors (China Unicom, FengChuan, BeiWei) driven through WifiSdk against the
 * stand-in's portals: a wrong password is refused, the right one connects, logout disconnects.
 * The test plays the radio and tells the stand-in which hotspot the device is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalConnectorsTest {

	Application app;
	WifiSdk sdk;
	final List<WifiState> events = Collections.synchronizedList(new ArrayList<WifiState>());

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JarUtils.setAsJar(activity);
		ConfigXmlLoader.init2(activity);
		Field instance = WifiSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		WifiHelper.instance = null;
		app = RuntimeEnvironment.getApplication();
		sdk = WifiSdk.getInstance();
		sdk.init("", app, "stg", true);
		sdk.addListener((state, code, info) -> events.add(state));
		sdk.startNetworkListener();
		StandIn.start();
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	void radio(NetworkInfo.State state) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		app.sendBroadcast(intent);
	}

	/** Runs the main looper until the condition holds. */
	void await(BooleanSupplier condition, Object what) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what + " not in " + events, condition.getAsBoolean());
	}

	/** Waits for the SDK's event; returns the events up to it and forgets them. */
	List<WifiState> waitFor(WifiState state) throws InterruptedException {
		await(() -> events.contains(state), state);
		List<WifiState> seen = new ArrayList<WifiState>(events);
		events.clear();
		return seen;
	}

	/** Connects with one card of the hotspot's operator, the device being in range of the hotspot. */
	void connect(String ssid, String type, String card) {
		sdk.setSecurityKey("key");
		assertTrue(sdk.setNewCardInfo(CryptoUtils.encrypt("[{\"wifiType\":\"" + type + "\",\"cardList\":[" + card + "]}]", "key")));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Collections.singletonList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		sdk.searchWifi();
		shadowOf(Looper.getMainLooper()).idle();
		StandIn.setHotspot(ssid);
		events.clear();
		assertTrue(sdk.connectDefault());
	}

	/**
	 * Wrong password: ConnectFail; the right one: Connected and logged in at the portal; logout:
	 * Disconnected and out. The SDK joins the AP itself unless the connector does (BeiWei).
	 */
	void refusedThenInAndOut(String ssid, String type, String wrong, String right, boolean sdkJoins) throws Exception {
		connect(ssid, type, wrong);
		if (sdkJoins) {
			waitFor(WifiState.StartConnectToAp);
			radio(NetworkInfo.State.CONNECTED);
		}
		assertFalse(waitFor(WifiState.ConnectFail).contains(WifiState.Connected));
		// still on the AP: the SDK checks the net and logs in again; BeiWei's AP is dropped first
		connect(ssid, type, right);
		if (!sdkJoins) {
			await(() -> sdk.sdkState.subState == SdkSubState.ConnectionWaitDisconnectWifi, "dropping the AP");
			radio(NetworkInfo.State.DISCONNECTED);
		}
		waitFor(WifiState.Connected);
		assertTrue(StandIn.loggedIn().containsKey(ssid));
		sdk.disconnect();
		assertEquals(WifiState.StartDisConnect, waitFor(WifiState.Disconnected).get(0));
		assertTrue(StandIn.loggedIn().isEmpty());
	}

	@Test
	public void chinaUnicom() throws Exception {
		refusedThenInAndOut("ChinaUnicom", "4", unicomCard("bad"), unicomCard("cu123456"), true);
	}

	static String unicomCard(String password) {
		return "{\"cardNum\":\"18600000004\",\"cardPwd\":\"" + password + "\",\"areaCode\":\"020\",\"uid\":\"1\"}";
	}

	@Test
	public void chinaUnicomLogoutWithoutPortalFails() throws Exception {
		connect("ChinaUnicom", "4", unicomCard("cu123456"));
		waitFor(WifiState.StartConnectToAp);
		radio(NetworkInfo.State.CONNECTED);
		waitFor(WifiState.Connected);
		StandIn.stop();
		sdk.disconnect();
		assertFalse(waitFor(WifiState.DisconnectFail).contains(WifiState.Disconnected));
	}

	@Test
	public void fengChuan() throws Exception {
		refusedThenInAndOut("FengChuan", "7", "{\"openid\":\"fc00000007\",\"openKey\":\"bad\"}",
				"{\"openid\":\"fc00000007\",\"openKey\":\"fc123456\"}", true);
	}

	@Test
	public void beiWei() throws Exception {
		refusedThenInAndOut("BeiWei", "9", "{\"openid\":\"bw-open-00000009\",\"openKey\":\"bad\"}",
				"{\"openid\":\"bw-open-00000009\",\"openKey\":\"bwkey0009\"}", false);
	}
}
