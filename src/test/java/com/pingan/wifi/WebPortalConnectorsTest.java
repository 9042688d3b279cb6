package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.pinganwificore.connector.cmcccard.CmccCardConnector;
import com.pingan.pinganwificore.connector.port.PortConnector;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandIn;

/**
 * The web-view connectors (EXANDS, CMCC_CARD, Port) through WifiSdk against stubs/server: the test
 * plays the radio as WifiSdkTest does, and Browser plays the browser behind the app's WebViews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebPortalConnectorsTest extends SdkTestCase {

	@Before
	public void closeTabs() {
		Browser.tabs.clear();
	}

	@Override
	void step() {
		Browser.step();
	}

	WifiStateInfo last() {
		return infos.get(infos.size() - 1);
	}

	void giveCards(String wifiType, String card) {
		giveCards("[{\"wifiType\":\"" + wifiType + "\",\"cardList\":[" + card + "]}]");
	}

	/** Finds the hotspot, joins it when the SDK asks (the radio's part); the operator login has started. */
	@Override
	void connectTo(String ssid) throws InterruptedException {
		super.connectTo(ssid);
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
	public void cmccCardAlreadyOnlineCountsTheSearchPagesRequestsOnTheRequestThread() throws Exception {
		giveCards("3", "{\"cardNum\":\"13800000003\",\"cardPwd\":\"cmweb123\"}");
		StandIn.setLoggedIn("CMCC-WEB", true);
		connectTo("CMCC-WEB");
		await("the search page", () -> !Browser.tabs.isEmpty());
		Browser tab = Browser.tabs.get(0);
		// the search page and its parts, asked for on WebView's request thread before the page finishes
		CompletableFuture.runAsync(() -> {
			for (int i = 0; i < 3; i++)
				tab.getWebViewClient().shouldInterceptRequest(tab.view, "http://m.baidu.com/");
		}).get();
		waitFor(WifiState.Connected);
	}

	@Test
	public void cmccCardWithAWrongPasswordTimesOutOnTheFailPage() throws Exception {
		giveCards("3", "{\"cardNum\":\"13800000003\",\"cardPwd\":\"wrong\"}");
		connectTo("CMCC-WEB");
		await("the portal's fail page", () -> Browser.showing("/loginFail.do"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(WifiState.ConnectFail, events.get(events.size() - 1));
		assertEquals("连接超时", last().detail);
	}

	/** connector_config.json lists Port last, for "3,4": it takes CMCC_CARD once CmccCardConnector is off. */
	void portTakesCmccCard() {
		sdk.connectorManager.getWifiConnectorList().removeIf(c -> c instanceof CmccCardConnector);
		assertTrue(sdk.connectorManager.getConnector(WifiType.CMCC_CARD) instanceof PortConnector);
		signOn("ticket-port");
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
