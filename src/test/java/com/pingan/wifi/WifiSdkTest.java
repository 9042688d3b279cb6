package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.pingan.pinganwificore.connector.mock.MockConnector;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/**
 * WifiSdk as the home screen drives it: search, connect through PINGAN_NET and Mock, disconnect,
 * verify-safety and the network backup.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSdkTest extends SdkTestCase {

	@Test
	public void searchFindsSupportedHotspots() {
		// The two PingAn-WiFi results (at -70 and -60) share one SSID and yield a single listed
		// hotspot, while Starbucks is not supported at all.
		search(ap("Starbucks", -40), ap("PingAn-WiFi", -70), ap("PingAn-WiFi", -60));
		assertEquals(Arrays.asList(WifiState.WifiScan, WifiState.Available), events);
		List<WifiHotspot> found = sdk.getWifiList();
		assertEquals(1, found.size());
		assertEquals(WifiType.PINGAN_NET, found.get(0).wifiType);
		assertTrue(sdk.isSupportedSsid("PingAn-WiFi"));
		assertFalse(sdk.isSupportedSsid("Starbucks"));
		// back to Idle, so the next search runs
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void searchWithoutSupportedHotspotIsNotAvailable() {
		// At -95 the PingAn-WiFi result is not counted, unlike at -60 elsewhere, so no supported
		// hotspot is left and the search ends NotAvailable.
		search(ap("Starbucks", -40), ap("PingAn-WiFi", -95));
		assertEquals(WifiState.NotAvailable, events.get(events.size() - 1));
		assertTrue(sdk.getWifiList().isEmpty());
	}

	@Test
	public void connectWithoutCardsFailsAndLeavesSdkIdle() {
		search(ap("PingAn-WiFi", -60));
		events.clear();
		// connectDefault still returns true without cards; the failure comes back as a ConnectFail
		// event with NotSetCardInfo.
		assertTrue(sdk.connectDefault());
		assertEquals(Arrays.asList(WifiState.ConnectFail), events);
		assertEquals(ErrorCode.NotSetCardInfo, codes.get(codes.size() - 1));
		giveCards(PINGAN_CARDS);
		assertTrue(sdk.connectDefault());
		// Index 1, because the earlier ConnectFail stays at index 0.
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
		radio(NetworkInfo.State.CONNECTED);
		waitFor(WifiState.Connected);
		// WifiScan events can fall anywhere in the run, so they are dropped before the order is
		// compared.
		events.removeAll(Arrays.asList(WifiState.WifiScan));
		assertEquals(Arrays.asList(WifiState.StartConnect, WifiState.StartConnectToAp, WifiState.StartLogin, WifiState.Connected), events);
		assertEquals(WifiType.PINGAN_NET, sdk.getCardInfo().getWifiType());
	}

	@Test
	public void mockConnectorTakesStrongestHotspotThenDisconnects() throws Exception {
		MockConnector mock = new MockConnector();
		mock.init(app, new ConnectorResultHandler(sdk), new String[] { "9", "1", "0", "0", "1", "1" });
		// Placed at index 0, ahead of every connector already in the list.
		sdk.connectorManager.getWifiConnectorList().add(0, mock);
		giveCards("[{\"wifiType\":\"8\",\"cardList\":[{\"cardNum\":\"pa00000008\"}]},{\"wifiType\":\"9\",\"cardList\":[{\"openid\":\"bw\"}]}]");
		search(ap("PingAn-WiFi", -70), ap("BeiWei", -50));
		assertEquals(2, sdk.getWifiList().size());
		events.clear();
		sdk.connectDefault();
		waitFor(WifiState.StartConnectToAp);
		// BeiWei at -50 is stronger than PingAn-WiFi at -70, so connectDefault picks it.
		assertEquals("BeiWei", sdk.getCurrentSsid());
		StandIn.setHotspot("BeiWei", "open");
		radio(NetworkInfo.State.CONNECTED);
		waitFor(WifiState.Connected);
		sdk.disconnect();
		waitFor(WifiState.Disconnected);
		// StartDisConnect comes just before the final Disconnected.
		assertEquals(WifiState.StartDisConnect, events.get(events.size() - 2));
		assertTrue(sdk.searchWifi());
	}

	@Test
	public void verifySafetyGetsItsNonceBack() {
		// The backend answers 200 only when a non-empty exparm nonce was sent, and "Y" when the
		// SSID is not marked dangerous.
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
		// Backing up disables the saved network and restoring enables it again, as the two asserts
		// check.
		sdk.backupNetworks();
		assertFalse(radio.isNetworkEnabled(id));
		sdk.restoreNetworks();
		assertTrue(radio.isNetworkEnabled(id));
	}
}
