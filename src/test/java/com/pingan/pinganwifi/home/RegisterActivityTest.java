/*
 * Covers RegisterActivity against StandIn: entering a number, requesting a code, the countdown
 * that survives reopening, the agreement page, and a successful registration. That registration
 * returns RESULT_OK with IS_REGISTER_KEY, stores the phone and session, and starts LoginService.
 * Other tests check that the result callback keeps stored ticket fields, that an empty number and
 * a wrong code are refused, and that offline sending goes through the mobile data prompt. waitFor
 * at the bottom alternates sleeping and idling because StandIn answers on other threads.
 */
package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;
import com.pingan.wifi.RegisterResultCallback;
import com.pingan.wifi.SessionResponse;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/**
 * D1、D2：手机号加验证码注册，结果IS_REGISTER_KEY交回打开者；协议页
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void start() throws Exception {
		StandIn.start();
	}

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void registersWithTheCodeTheStandInSent() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText mobile = (EditText) activity.findViewById(R.id.login_mobile);
		// Typing one character at a time lets the number formatter act on each change. 11 digits
		// end up grouped 3-4-4 as "138 0000 0010".
		for (char c : "13800000010".toCharArray()) {
			mobile.append(String.valueOf(c));
		}
		assertEquals("138 0000 0010", mobile.getText().toString());
		TextView getCode = (TextView) activity.findViewById(R.id.verification_code_button);
		assertTrue(getCode.isClickable());
		getCode.performClick();
		// Waits for both the code at StandIn and the toast that confirms sending, since they
		// arrive in either order.
		waitFor(() -> StandIn.smsCode("13800000010") != null && ShadowToast.getLatestToast() != null);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The button stays unclickable while the countdown runs.
		assertFalse(getCode.isClickable());

		// 倒计时保存在本地，重新打开的注册页接着倒数
		TextView again = (TextView) Robolectric.buildActivity(RegisterActivity.class).setup().get()
				.findViewById(R.id.verification_code_button);
		assertFalse(again.isClickable());
		// Some seconds may already have passed, so any number followed by s is accepted.
		assertTrue(again.getText().toString().matches("\\d+s"));

		activity.findViewById(R.id.login_protocol_textview).performClick();
		ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The agreement page loads a bundled asset, not a network page.
		assertEquals("file:///android_asset/agreement_android.html",
				shadowOf((WebView) protocol.findViewById(R.id.protocol_webView)).getLastLoadedUrl());

		((EditText) activity.findViewById(R.id.verification_code_edit_text)).setText(StandIn.smsCode("13800000010"));
		((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(true);
		activity.findViewById(R.id.login_submit).performClick();
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_REGISTER_KEY", false));
		LocalData localData = LocalData.Factory.create();
		// The stored phone has no spaces, even though the field displays the grouped form.
		assertEquals("13800000010", localData.getMobilePhone(activity));
		assertTrue(localData.getUserData(activity).jsessionid.length() > 0);
		// A successful registration also starts LoginService, which keeps the session alive.
		assertEquals(LoginService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void registrationKeepsTheStoredTicketAndMemberId() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// User data holding a ticket and member id is saved before the callback. The registered
		// response carries a UserData without them, and the stored values must survive the save.
		UserData stored = new UserData();
		stored.ssoTicket = "ticket-d1";
		stored.mamcId = "mamc-d1";
		LocalData.Factory.create().saveUserData(activity, stored);
		SessionResponse registered = new SessionResponse();
		registered.success = true;
		registered.msg = "注册成功";
		registered.data = new UserData();
		// The callback is called directly with a built response, so no network is involved.
		new RegisterResultCallback(activity, "13800000013").callback(registered);
		UserData user = LocalData.Factory.create().getUserData(activity);
		assertEquals("ticket-d1", user.ssoTicket);
		assertEquals("mamc-d1", user.mamcId);
	}

	@Test
	public void emptyNumberAndWrongCodeAreRefused() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// With the number empty, the check fails before anything is sent.
		activity.findViewById(R.id.login_submit).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.login_mobile)).setText("13800000011");
		activity.findViewById(R.id.verification_code_button).performClick();
		waitFor(() -> StandIn.smsCode("13800000011") != null);
		((EditText) activity.findViewById(R.id.verification_code_edit_text)).setText("000000");
		((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(true);
		activity.findViewById(R.id.login_submit).performClick();
		// StandIn rejects the code "000000", so the screen stays open and nothing is saved.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertNull(LocalData.Factory.create().getUserData(activity));
	}

	@Test
	public void offlineAsksForMobileDataThenSendsTheCode() throws Exception {
		// The device is reported on a named network before the screens open, and the get-code
		// click is expected to offer mobile data instead of sending at once.
		StandIn.setHotspot("ChinaNet");
		CompletInfo info = Robolectric.buildActivity(CompletInfo.class).setup().get();
		info.findViewById(R.id.complet_info_register).performClick();
		// RegisterActivity is built from the Intent CompletInfo started, so it receives whatever
		// CompletInfo put in it.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
		((EditText) activity.findViewById(R.id.login_mobile)).setText("13800000012");
		activity.findViewById(R.id.verification_code_button).performClick();
		waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(activity.getString(R.string.mobile_data_popup_message2),
				((TextView) popup.findViewById(R.id.setting_popup_desc)).getText().toString());
		popup.findViewById(R.id.allowed_button).performClick();
		// After allowing, no code is sent within 2 seconds of looper time. One more second lets
		// the delayed send go out, so it falls between 2 and 3 seconds after the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(StandIn.smsCode("13800000012"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> StandIn.smsCode("13800000012") != null);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 passes of a 50 ms sleep, about 10 seconds. idle runs due work without moving
		// the looper clock.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
