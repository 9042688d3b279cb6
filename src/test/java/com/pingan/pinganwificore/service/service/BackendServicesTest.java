package com.pingan.pinganwificore.service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.service.request.FeedBackRequest;
import com.pingan.pinganwificore.service.request.GetSsidConfigRequest;
import com.pingan.pinganwificore.service.request.MultiRequest;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.request.SupplierConfigRequest;
import com.pingan.pinganwificore.service.response.CheckNetResponse;
import com.pingan.pinganwificore.service.response.FeedBackResponse;
import com.pingan.pinganwificore.service.response.GetCardResponse;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.MultiResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.CryptoUtils;
import com.pingan.wifi.UserDataResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/** The backend's service families through the app's own service classes, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {

	@Before
	public void start() throws Exception {
		// A real activity is needed for JarUtils and the config loader, which the service classes
		// rely on.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JarUtils.setAsJar(activity);
		ConfigXmlLoader.init(activity);
		StandIn.start();
	}

	@After
	public void stop() {
		StandIn.stop();
	}

	private static UserDataResponse rymLogin(String ticket, String uid, String loginToken) {
		RymLoginRequest request = new RymLoginRequest();
		// A fresh 24-character nonce becomes the session key the request carries.
		request.p.key = RSAUtils.nonce(24);
		request.p.uid = uid;
		request.p.loginToken = loginToken;
		// param is the RSA-encrypted JSON of p, so p must be filled in first; changes made to p
		// after this line are not sent.
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
		request.ssoTicket = ticket;
		return (UserDataResponse) new RymLoginService().syncExecute(request);
	}

	@Test
	public void signOnGivesCardsForTheSessionKeyAndItsTokenSignsOnAgain() throws Exception {
		// First sign-on uses only the ticket.
		UserDataResponse first = rymLogin("ticket-1", null, null);
		assertEquals("200", first.code);
		// Cards come encrypted with the secretKey from the same response, and decrypt to an array
		// with one entry per Wi-Fi type.
		GetCardResponse[] cards = new Gson().fromJson(CryptoUtils.decrypt(first.data.cardInfos, first.data.secretKey),
				GetCardResponse[].class);
		assertEquals("4", cards[3].wifiType);
		assertEquals("18600000004", cards[3].cardList.get(0).cardNum);

		String uid = String.valueOf(first.data.loginToken.uid);
		// The second sign-on has no ticket, only the uid and login token from the first, and must
		// resolve to the same openid.
		UserDataResponse again = rymLogin(null, uid, first.data.loginToken.loginToken);
		assertEquals("200", again.code);
		assertEquals(first.data.openid, again.data.openid);
		// A token that does not match is refused with code 601.
		assertEquals("601", rymLogin(null, uid, "stale").code);
	}

	@Test
	public void multiServiceFetchesSupplierAndSsidConfig() {
		MultiRequest request = new MultiRequest();
		request.requestList.add(new SupplierConfigRequest());
		request.requestList.add(new GetSsidConfigRequest(0, ""));
		// One call carries both requests; responses come back in the order the requests were
		// added, so index 0 holds suppliers and index 1 holds SSIDs.
		MultiResponse response = (MultiResponse) new MultiService().syncExecute(request);

		SupplierConfigResponse suppliers = (SupplierConfigResponse) response.responseList.get(0);
		assertEquals(9, suppliers.body.supplierList.size());
		GetSsidConfigResponse ssids = (GetSsidConfigResponse) response.responseList.get(1);
		// The fourth SSID entry, whose first supplier is "4".
		GetSsidConfigResponse.SsidList unicom = ssids.body.ssidList.get(3);
		assertEquals("ChinaUnicom", unicom.ssid);
		assertEquals("4", unicom.supplierList.get(0).supplier);
	}

	@Test
	public void feedbackWithABadEmailIsRefusedWith603() {
		FeedBackRequest request = new FeedBackRequest();
		request.fbmsg = "连不上";
		// Refused with 603; the same request with another address then succeeds.
		request.email = "a@b.c";
		assertEquals("603", ((FeedBackResponse) new FeedBackService().syncExecute(request)).code);
		request.email = "a@example.com";
		assertTrue(((FeedBackResponse) new FeedBackService().syncExecute(request)).success);
		assertEquals(1, StandIn.feedbacks().size());
	}

	@Test
	public void netCheckFindsTheInternetOnlyOnceLoggedInAtTheHotspot() {
		StandIn.setHotspot("ChinaUnicom");
		// With the hotspot set but not logged in, the check returns null instead of a response.
		assertNull(new CheckNetService().syncExecute(null));
		StandIn.setLoggedIn("ChinaUnicom", true);
		assertTrue(((CheckNetResponse) new CheckNetService().syncExecute(null)).hasNet);
	}
}
