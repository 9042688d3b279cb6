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

import com.google.gson.Gson;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.service.RymLoginService;

import java.lang.reflect.Field;
import java.time.Duration;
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

import stubs.server.StandIn;

/**
 * The CMCC, ChinaNet and NewBridge connectors through WifiSdk, over the vendor SDK stand-ins
 * (stubs/sdk), with the cards that signing on at stubs/server hands out; the test plays the radio.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorSdkConnectorsTest {

	Application app;
	WifiSdk sdk;
	final List<WifiState> events = new ArrayList<WifiState>();
	final List<WifiStateInfo> infos = new ArrayList<WifiStateInfo>();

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
		sdk.addListener((state, code, info) -> {
			events.add(state);
			infos.add(info);
		});
		sdk.startNetworkListener();
		StandIn.start();
		// signing on hands the session, its key and the cards to the SDK, as LoginTask does
		RymLoginRequest request = new RymLoginRequest();
		request.p.key = RSAUtils.nonce(24);
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
		request.ssoTicket = "ticket-vendor";
		UserDataResponse signedOn = (UserDataResponse) new RymLoginService().syncExecute(request);
		sdk.setJessionId(signedOn.data.jsessionid);
		sdk.setSecurityKey(signedOn.data.secretKey);
		assertTrue(sdk.setNewCardInfo(signedOn.data.cardInfos));
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	void waitFor(WifiState state) throws InterruptedException {
		for (int i = 0; i < 300 && !events.contains(state); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(state + " not in " + events, events.contains(state));
	}

	/** Finds the operator's hotspot, connects, joins it and returns once the SDK is Connected. */
	void connect(String ssid) throws InterruptedException {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		assertTrue(sdk.searchWifi());
		shadowOf(Looper.getMainLooper()).idle();
		events.clear();
		infos.clear();
		assertTrue(sdk.connectDefault());
		waitFor(WifiState.StartConnectToAp);
		StandIn.setHotspot(ssid);
		Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(joined);
		waitFor(WifiState.Connected);
		assertTrue(StandIn.loggedIn().containsKey(ssid));
	}

	/** Logs out through the SDK: Disconnected, and the gateway has let the device go. */
	void disconnect(String ssid) throws InterruptedException {
		sdk.disconnect();
		waitFor(WifiState.Disconnected);
		assertFalse(StandIn.loggedIn().containsKey(ssid));
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void cmccLogsInWithOpenKeyAndOut() throws Exception {
		connect("CMCC");
		assertEquals("cmkey0002", sdk.getCardInfo().cardList.get(0).openKey);
		disconnect("CMCC");
	}

	@Test
	public void newBridgeLogsInThroughWisprAndOut() throws Exception {
		connect("NewBridge");
		assertEquals(WifiType.NEW_BRIDGE, sdk.getCardInfo().getWifiType());
		disconnect("NewBridge");
	}

	@Test
	public void chinaNetMovesPastARefusedCardToTheNextAndLogsOut() throws Exception {
		connect("ChinaNet");
		List<String> tried = new ArrayList<String>();
		for (int i = 0; i < events.size(); i++)
			if (events.get(i) == WifiState.Connecting)
				tried.add(infos.get(i).cardInfo.cardNum);
		assertEquals(Arrays.asList("18900000000", "18900000001"), tried);
		assertEquals("18900000001", sdk.getCardInfo().cardList.get(0).cardNum);
		disconnect("ChinaNet");
	}

	@Test
	public void chinaNetReportsTheConnectionLostWhenTheCardTimeRunsOut() throws Exception {
		connect("ChinaNet");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121));
		waitFor(WifiState.ConnectLost);
		assertFalse(StandIn.loggedIn().containsKey("ChinaNet"));
		assertTrue(sdk.searchWifi());
	}
}
