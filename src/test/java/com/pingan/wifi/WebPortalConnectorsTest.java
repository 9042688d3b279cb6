package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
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
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.connector.cmcccard.CmccCardConnector;
import com.pingan.pinganwificore.connector.port.PortConnector;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.service.RymLoginService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import stubs.server.StandIn;

/**
 * The web-view connectors (EXANDS, CMCC_CARD, Port) through WifiSdk against stubs/server: the test
 * plays the radio as WifiSdkTest does, and Browser plays the browser behind the app's WebViews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebPortalConnectorsTest {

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
		Browser.tabs.clear();
		app = RuntimeEnvironment.getApplication();
		sdk = WifiSdk.getInstance();
		sdk.init("", app, "stg", true);
		sdk.addListener((state, code, info) -> {
			events.add(state);
			infos.add(info);
		});
		sdk.startNetworkListener();
		StandIn.start();
	}

	@After
	public void tearDown() {
		StandIn.stop();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and the browser until done. */
	void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
			Browser.step();
		}
		assertTrue(what + ": " + events, done.getAsBoolean());
	}

	void waitFor(WifiState state) throws InterruptedException {
		until("waiting for " + state, () -> events.contains(state));
	}

	WifiStateInfo last() {
		return infos.get(infos.size() - 1);
	}

	void giveCards(String wifiType, String card) {
		sdk.setSecurityKey("key");
		assertTrue(sdk.setNewCardInfo(CryptoUtils.encrypt("[{\"wifiType\":\"" + wifiType + "\",\"cardList\":[" + card + "]}]", "key")));
	}

	/** Signs on at the backend, as the app hands its session, key and cards to the SDK. */
	void signOn() {
		RymLoginRequest request = new RymLoginRequest();
		request.p.key = RSAUtils.nonce(24);
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
		request.ssoTicket = "ticket-port";
		UserData data = ((UserDataResponse) new RymLoginService().syncExecute(request)).data;
		sdk.setJessionId(data.jsessionid);
		sdk.setSecurityKey(data.secretKey);
		assertTrue(sdk.setNewCardInfo(data.cardInfos));
	}

	/** Finds the hotspot, joins it when the SDK asks (the radio's part); the operator login has started. */
	void connectTo(String ssid) throws InterruptedException {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[ESS]", -50, 2412)));
		assertTrue(sdk.searchWifi());
		idle();
		assertTrue(sdk.connectDefault());
		waitFor(WifiState.StartConnectToAp);
		StandIn.setHotspot(ssid);
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(intent);
		idle();
		assertTrue(events.contains(WifiState.StartLogin));
	}

	/** Logs out through the SDK; the portal no longer has the device logged in. */
	void logOut() throws InterruptedException {
		sdk.disconnect();
		waitFor(WifiState.Disconnected);
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void exandsLogsInOnItsPortalPageAndLogsOut() throws Exception {
		giveCards("5", "{\"openKey\":\"ex00000005\"}");
		connectTo("EXANDS");
		waitFor(WifiState.Connected);
		assertEquals("ex00000005", StandIn.loggedIn().get("EXANDS"));
		logOut();
	}

	@Test
	public void exandsUnknownAccountEndsOnTheControllerLoginAsConnectFail() throws Exception {
		giveCards("5", "{\"openKey\":\"nobody\"}");
		connectTo("EXANDS");
		waitFor(WifiState.ConnectFail);
		assertEquals("5002", last().errorCode);
	}

	@Test
	public void cmccCardFillsThePortalFormAndLogsOutThroughItsLogoutForm() throws Exception {
		giveCards("3", "{\"cardNum\":\"13800000003\",\"cardPwd\":\"cmweb123\"}");
		connectTo("CMCC-WEB");
		waitFor(WifiState.Connected);
		assertEquals("13800000003", StandIn.loggedIn().get("CMCC-WEB"));
		logOut();
		assertTrue(StandIn.loggedIn().isEmpty());
	}

	@Test
	public void cmccCardWithAWrongPasswordTimesOutOnTheFailPage() throws Exception {
		giveCards("3", "{\"cardNum\":\"13800000003\",\"cardPwd\":\"wrong\"}");
		connectTo("CMCC-WEB");
		until("the portal's fail page", () -> Browser.showing("/loginFail.do"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(WifiState.ConnectFail, events.get(events.size() - 1));
		assertEquals("连接超时", last().detail);
	}

	/** connector_config.json lists Port last, for "3,4": it takes CMCC_CARD once CmccCardConnector is off. */
	void portTakesCmccCard() {
		sdk.connectorManager.getWifiConnectorList().removeIf(c -> c instanceof CmccCardConnector);
		assertTrue(sdk.connectorManager.getConnector(WifiType.CMCC_CARD) instanceof PortConnector);
		signOn();
	}

	@Test
	public void portRunsTheBackendsPortalScriptsAndLogsOut() throws Exception {
		portTakesCmccCard();
		connectTo("CMCC-WEB");
		waitFor(WifiState.Connected);
		assertEquals("13800000003", StandIn.loggedIn().get("CMCC-WEB"));
		logOut();
		assertTrue(StandIn.loggedIn().isEmpty());
	}

	@Test
	public void portPageThatCannotLoadIsConnectFail() throws Exception {
		portTakesCmccCard();
		connectTo("CMCC-WEB");
		StandIn.stop();
		waitFor(WifiState.ConnectFail);
	}
}
