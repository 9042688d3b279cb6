/*
 * Logs in through RymLoginService against StandIn and saves the returned user data. A heartbeat
 * must then answer "200". After StandIn expires that session, one run of HeartBeatTask must sign
 * on again: the stored jsessionid changes, LoginManager's state reads 1, and a new heartbeat is
 * accepted again.
 */
package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.service.RymLoginService;
import com.pingan.wifi.HeartBeatTask;
import com.pingan.wifi.UserDataResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/**
 * D5：登录后心跳保持会话；会话过期（602）时重新登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void expiredSessionSignsOnAgain() throws Exception {
		Robolectric.buildActivity(ProtocolActivity.class).setup();
		StandIn.start();
		RymLoginRequest request = new RymLoginRequest();
		// The key is filled in before the JSON of p is encrypted, because param holds the
		// encrypted snapshot and later changes to p would not reach it.
		request.p.key = RSAUtils.nonce(24);
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
		request.ssoTicket = "ticket-d5";
		LoginService service = Robolectric.buildService(LoginService.class).create().get();
		LocalData localData = LocalData.Factory.create();
		localData.saveUserData(service, ((UserDataResponse) new RymLoginService().syncExecute(request)).data);
		String session = localData.getUserData(service).jsessionid;
		// The heartbeat checks the fresh session before it is expired, so the later re-login is
		// shown to come from the expiry.
		assertEquals("200", LoginService.requestHeartBeat(service).code);

		StandIn.expireSession(session);
		new HeartBeatTask(service).run();
		// The sign-on happens asynchronously, so the loop polls up to 100 times at 50 ms, about 5
		// seconds, until the stored jsessionid differs.
		for (int i = 0; i < 100 && session.equals(localData.getUserData(service).jsessionid); i++) {
			Thread.sleep(50);
		}
		assertNotEquals(session, localData.getUserData(service).jsessionid);
		assertEquals(1, LoginManager.getInstance().getState());
		assertEquals("200", LoginService.requestHeartBeat(service).code);
	}
}
