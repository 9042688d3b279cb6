package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/**
 * The HTTP-portal connectors (China Unicom, FengChuan, BeiWei) driven through WifiSdk against the
 * stand-in's portals: a wrong password is refused, the right one connects, logout disconnects.
 * The test plays the radio and tells the stand-in which hotspot the device is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalConnectorsTest extends SdkTestCase {

	/** Waits for the SDK's event; returns the events up to it and forgets them. */
	List<WifiState> take(WifiState state) throws InterruptedException {
		waitFor(state);
		List<WifiState> seen = new ArrayList<WifiState>(events);
		events.clear();
		return seen;
	}

	/** Connects with one card of the hotspot's operator, the device being in range of the hotspot. */
	void connect(String ssid, String type, String card) {
		giveCards("[{\"wifiType\":\"" + type + "\",\"cardList\":[" + card + "]}]");
		search(ap(ssid, -50));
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
			take(WifiState.StartConnectToAp);
			radio(NetworkInfo.State.CONNECTED);
		}
		assertFalse(take(WifiState.ConnectFail).contains(WifiState.Connected));
		// still on the AP: the SDK checks the net and logs in again; BeiWei's AP is dropped first
		connect(ssid, type, right);
		if (!sdkJoins) {
			await("dropping the AP", () -> sdk.sdkState.subState == SdkSubState.ConnectionWaitDisconnectWifi);
			radio(NetworkInfo.State.DISCONNECTED);
		}
		take(WifiState.Connected);
		assertTrue(StandIn.loggedIn().containsKey(ssid));
		sdk.disconnect();
		assertEquals(WifiState.StartDisConnect, take(WifiState.Disconnected).get(0));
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
		take(WifiState.StartConnectToAp);
		radio(NetworkInfo.State.CONNECTED);
		take(WifiState.Connected);
		StandIn.stop();
		sdk.disconnect();
		assertFalse(take(WifiState.DisconnectFail).contains(WifiState.Disconnected));
	}

	@Test
	public void chinaUnicomLoginWithoutNetworkFails() throws Exception {
		connect("ChinaUnicom", "4", unicomCard("cu123456"));
		take(WifiState.StartConnectToAp);
		StandIn.stop();
		radio(NetworkInfo.State.CONNECTED);
		take(WifiState.ConnectFail);
	}

	@Test
	public void chinaUnicomLogoutTellsTheBackendTheStoredCardAfterARestart() throws Exception {
		connect("ChinaUnicom", "4", unicomCard("cu123456"));
		take(WifiState.StartConnectToAp);
		radio(NetworkInfo.State.CONNECTED);
		take(WifiState.Connected);
		await("the backend's connect notice", () -> StandIn.unicomConnected().contains("18600000004"));
		// as in a new process: only the stored card number and user id are left
		ChinaUnicomLoginTask.cardNum = ChinaUnicomLoginTask.uId = null;
		sdk.disconnect();
		take(WifiState.Disconnected);
		assertTrue(StandIn.unicomConnected().isEmpty());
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
