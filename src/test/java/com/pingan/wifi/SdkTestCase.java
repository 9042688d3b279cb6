package com.pingan.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.service.RymLoginService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import stubs.server.StandIn;

/**
 * WifiSdk as the home screen starts it, against stubs/server: the test plays the radio through
 * ShadowWifiManager (scan results, joining) and the state broadcasts, and tells the stand-in which
 * hotspot the device is on. The SDK's events are kept in order.
 */
public abstract class SdkTestCase {

	Application app;
	WifiSdk sdk;
	ShadowWifiManager radio;
	final List<WifiState> events = Collections.synchronizedList(new ArrayList<WifiState>());
	final List<ErrorCode> codes = Collections.synchronizedList(new ArrayList<ErrorCode>());
	final List<WifiStateInfo> infos = Collections.synchronizedList(new ArrayList<WifiStateInfo>());

	@Before
	public void startSdk() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JarUtils.setAsJar(activity);
		ConfigXmlLoader.init(activity);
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
			infos.add(info);
		});
		sdk.startNetworkListener();
		StandIn.start();
	}

	@After
	public void stopStandIn() {
		StandIn.stop();
	}

	static ScanResult ap(String ssid, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", level, 2412);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What else runs while a test waits (the browser, in the web-view tests). */
	void step() {
	}

	/** Runs the main looper until the condition holds. */
	void await(Object what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
			step();
		}
		assertTrue(what + ": " + events, done.getAsBoolean());
	}

	/** Waits until the SDK has sent the event. */
	void waitFor(WifiState state) throws InterruptedException {
		await("waiting for " + state, () -> events.contains(state));
	}

	/** The radio's broadcast: the device joined (CONNECTED) or left (DISCONNECTED) the AP. */
	void radio(NetworkInfo.State state) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		app.sendBroadcast(intent);
		idle();
	}

	void search(ScanResult... aps) {
		radio.setScanResults(Arrays.asList(aps));
		assertTrue(sdk.searchWifi());
		idle();
	}

	/** Cards as sign-on hands them: encrypted with the session's key. */
	void giveCards(String json) {
		sdk.setSecurityKey("key");
		assertTrue(sdk.setNewCardInfo(CryptoUtils.encrypt(json, "key")));
	}

	/** Signs on at the backend and hands the session, its key and the cards to the SDK, as LoginTask does. */
	void signOn(String ticket) {
		RymLoginRequest request = new RymLoginRequest();
		request.p.key = RSAUtils.nonce(24);
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
		request.ssoTicket = ticket;
		UserData data = ((UserDataResponse) new RymLoginService().syncExecute(request)).data;
		sdk.setJessionId(data.jsessionid);
		sdk.setSecurityKey(data.secretKey);
		assertTrue(sdk.setNewCardInfo(data.cardInfos));
	}

	/** Finds the operator's hotspot, connects and joins it when the SDK asks. */
	void connectTo(String ssid) throws InterruptedException {
		search(ap(ssid, -50));
		events.clear();
		codes.clear();
		infos.clear();
		assertTrue(sdk.connectDefault());
		waitFor(WifiState.StartConnectToAp);
		StandIn.setHotspot(ssid);
		radio(NetworkInfo.State.CONNECTED);
	}
}
