/*
 * Runs the sign-on screen the way a host app would. launch() builds a plain host activity and
 * takes the intent that LoadingActivity.actionStart starts from it. It then builds LoadingActivity
 * with that intent and pumps the main looper until the activity finishes, because login replies
 * come from background work. Each test starts StandIn first and registers a Host that records
 * every callback LoadingActivity makes into the host. Results are read from the next started
 * activity, the UserData saved through LocalData, toasts and those Host fields. The last test
 * checks SignatureUtils against two packages installed in the shadow PackageManager.
 */
package com.pingan.pinganwifi.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.UserProtocol;
import com.pingan.pinganwifi.rym.AnydoorAppLogin;
import com.pingan.wifi.SignatureUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/**
 * A1、A2：宿主用票据或保存的loginToken启动，登录后进入协议页或首页，失败时交还宿主
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private static final String HOME = "com.pingan.pinganwifi.home.PingAnWifiActivity";

	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh Host with its
	 * counters at zero.
	 */
	private final Host host = new Host();

	@Before
	public void start() throws Exception {
		StandIn.start();
		// The listener is set statically on LoadingActivity, so it is set again before each test
		// to point at this test's Host.
		LoadingActivity.setAnydoorAppLoginListener(host);
	}

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void ticketSignsOnToAgreementThenHome() throws Exception {
		Activity loading = launch("ticket-a1", "mamc-1");
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(UserProtocol.class.getName(), next.getComponent().getClassName());
		UserData user = LocalData.Factory.create().getUserData(loading);
		assertEquals("ticket-a1", user.ssoTicket);
		assertEquals("mamc-1", user.mamcId);
		// A non-empty loginToken shows that the ticket login saved a token that later launches can
		// sign on with.
		assertTrue(user.loginToken.loginToken.length() > 0);

		// The protocol screen is built from the exact intent LoadingActivity started.
		Activity protocol = Robolectric.buildActivity(UserProtocol.class, next).setup().get();
		protocol.findViewById(R.id.protocol2_button).performClick();
		assertEquals(HOME, shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedTokenSignsOnWithoutTicketAnd601FallsBackToTicket() throws Exception {
		Activity first = launch("ticket-a2", "mamc-2");
		LocalData localData = LocalData.Factory.create();
		// Marking the agreement as accepted makes the next launch go straight to home instead of
		// the protocol page.
		localData.setAgreementProtocol(first, true);
		String firstSession = localData.getUserData(first).jsessionid;

		// With no ticket and no mamcId only the saved loginToken can sign on. A different
		// jsessionid afterwards shows a new login took place.
		Activity again = launch(null, null);
		assertEquals(HOME, shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		UserData user = localData.getUserData(again);
		assertNotEquals(firstSession, user.jsessionid);
		assertEquals("ticket-a2", user.ssoTicket);
		assertTrue(LoginManager.getInstance().getState() > 0);

		// 保存的loginToken失效（601）时，用宿主给的票据重新登录
		user.loginToken.loginToken = "revoked";
		localData.saveUserData(again, user);
		Activity retried = launch("ticket-a2", "mamc-2");
		assertEquals(HOME, shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
		assertNotEquals("revoked", localData.getUserData(retried).loginToken.loginToken);
	}

	@Test
	public void busyServerToastsAndCloses() throws Exception {
		// With this ticket the login fails as busy. The activity toasts, finishes without starting
		// anything, and never calls anyDoorAppLogin.
		Activity loading = launch("ticket-busy", "mamc-3");
		assertTrue(loading.isFinishing());
		assertEquals("抱歉，服务器在开小差，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertEquals(0, host.logins);
	}

	@Test
	public void accountsTheHostMustFinishGoBackToIt() throws Exception {
		// These tickets lead to accounts the host must complete. The first passes yzt parameters
		// to Host.yztLogin and the second passes a phone number to fillPhoneNumber. In both cases
		// the activity finishes and anyDoorAppLogin is not called.
		assertTrue(launch("ticket-yzt", "mamc-4").isFinishing());
		assertTrue(host.yzt.get("acessticket").length() > 0);
		assertEquals("host-app", host.yzt.get("appid"));
		assertEquals("yzt", host.yzt.get("loginType"));

		assertTrue(launch("ticket-no-phone", "mamc-4").isFinishing());
		assertTrue(host.tel.length() > 0);
		assertEquals(0, host.logins);
	}

	@Test
	public void noTicketAndNoTokenHandsBackToHost() throws Exception {
		Activity loading = launch(null, null);
		assertTrue(loading.isFinishing());
		// With neither a ticket nor a saved token nothing can sign on, so the host is asked
		// exactly once to log the user in.
		assertEquals(1, host.logins);
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void signatureHashIsTheAskedPackagesOwn() {
		Context app = RuntimeEnvironment.getApplication();
		// The two packages have different signature bytes, so equal hashes would mean the package
		// name passed to getSignatureHash had no effect.
		for (String name : new String[] { "host.one", "host.two" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.signatures = new Signature[] { new Signature(name.getBytes()) };
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		assertNotEquals(SignatureUtils.getSignatureHash(app, "host.one"), SignatureUtils.getSignatureHash(app, "host.two"));
	}

	/** 按宿主的方式启动登录界面，运行到它关闭 */
	private static Activity launch(String ticket, String mamcId) throws InterruptedException {
		// Robolectric does not launch activities that other activities start. So the intent
		// actionStart sends from the host is taken from the shadow and used to build
		// LoadingActivity directly.
		Activity hostApp = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingActivity.actionStart(hostApp, ticket, "host-app", "pawifi", "sha1", "20261216", "attest-key", mamcId);
		Intent intent = shadowOf(hostApp).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// The loop runs up to 200 rounds, each a 50 ms sleep followed by 100 ms of looper time,
		// which gives about 10 s of real sleep for background replies to post back. It stops early
		// once the activity finishes. An unfinished activity is returned as it is for the test to
		// assert on.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return activity;
	}

	/**
	 * Host only records what it is given: a login counter, the last yzt parameter map and the last
	 * phone number. It always reports a fixed device id.
	 */
	private static final class Host implements AnydoorAppLogin {
		int logins;
		HashMap<String, String> yzt;
		String tel;

		@Override
		public void anyDoorAppLogin() {
			logins++;
		}

		@Override
		public String getDeviceId() {
			return "device-1";
		}

		@Override
		public void yztLogin(HashMap<String, String> yztParams) {
			yzt = yztParams;
		}

		@Override
		public void fillPhoneNumber(String tel, String url) {
			this.tel = tel;
		}
	}
}
