package com.pingan.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.connector.newbridge.NewBridgeConnector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/**
 * The CMCC, ChinaNet and NewBridge connectors through WifiSdk, over the vendor SDK stand-ins
 * (stubs/sdk), with the cards that signing on at stubs/server hands out; the test plays the radio.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorSdkConnectorsTest extends SdkTestCase {

	@Before
	public void signOn() {
		signOn("ticket-vendor");
	}

	/** Connects to the operator's hotspot and returns once the SDK is Connected and the gateway let the device in. */
	void connect(String ssid) throws InterruptedException {
		connectTo(ssid);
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
	public void newBridgeOffAWisprHotspotIsNotSupported() throws Exception {
		NewBridgeConnector newBridge = new NewBridgeConnector();
		newBridge.init(app, new BaseConnector() {
			@Override
			public void onWifiStateChange(WifiType type, WifiState state, ErrorCode code, WifiStateInfo info) {
				events.add(state);
				codes.add(code);
			}
		}, null);
		events.clear();
		codes.clear();
		for (WifiCardGroup cards : sdk.cardList)
			if (cards.getWifiType() == WifiType.NEW_BRIDGE)
				newBridge.connect(cards, "NewBridge"); // the device is on no hotspot
		await("the login result", () -> !events.isEmpty());
		assertEquals(Arrays.asList(WifiState.ConnectFail), events);
		assertEquals(ErrorCode.NoSupportedAp, codes.get(0));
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
