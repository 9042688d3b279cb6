/*
 * Walks the path taken without a host login. LoadingActivity opens the invitation screen, a wrong
 * code is refused with a toast, and a good code is stored and leads back to LoadingActivity. That
 * next LoadingActivity opens CompletInfo for a result with request code 100, and CompletInfo opens
 * RegisterActivity the same way. Results are passed back by hand through the shadows, and a
 * registered result must end with LoadingActivity starting the home activity. A second CompletInfo
 * checks that exit finishes with RESULT_CANCELED.
 */
package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.loading.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/**
 * D3、D4：没有宿主时先验证邀请码，再完善信息（注册，请求码100），注册结果经LoadingActivity进入首页；退出
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void invitationThenRegisterForResultThenHome() throws Exception {
		StandIn.start();
		// With no login listener set, the first LoadingActivity is expected to start the
		// invitation screen, whose Intent is taken next.
		LoadingActivity.setAnydoorAppLoginListener(null);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, next).setup().get();
		EditText code = (EditText) invitation.findViewById(R.id.invitation_edit);

		code.setText("NOT-A-CODE");
		invitation.findViewById(R.id.invitation_submit).performClick();
		waitForToast("邀请码无效");
		// A refused code must not open anything.
		assertNull(shadowOf(invitation).getNextStartedActivity());

		code.setText("PAWIFI2026");
		invitation.findViewById(R.id.invitation_submit).performClick();
		// The check runs off the main thread. Each pass sleeps 50 ms and then idles the looper,
		// for up to about 10 seconds, until the invitation screen finishes.
		for (int i = 0; i < 200 && !invitation.isFinishing(); i++) {
			idle();
		}
		// The accepted code is remembered in LocalData, which is what makes the next
		// LoadingActivity take a different path.
		assertTrue(LocalData.Factory.create().isValidateInviteCode(invitation));
		Intent reloading = shadowOf(invitation).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), reloading.getComponent().getClassName());

		// 邀请码已验证：LoadingActivity打开完善信息页（100），它再打开注册页（100）并交回注册结果
		loading = Robolectric.buildActivity(LoadingActivity.class, reloading).setup().get();
		IntentForResult toInfo = shadowOf(loading).getNextStartedActivityForResult();
		assertEquals(100, toInfo.requestCode);
		CompletInfo info = Robolectric.buildActivity(CompletInfo.class, toInfo.intent).setup().get();
		info.findViewById(R.id.complet_info_register).performClick();
		IntentForResult toRegister = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());
		assertEquals(100, toRegister.requestCode);
		// Returns the result RegisterActivity would give, with IS_REGISTER_KEY true. CompletInfo
		// must finish on receiving it.
		shadowOf(info).receiveResult(toRegister.intent, Activity.RESULT_OK, new Intent().putExtra("IS_REGISTER_KEY", true));
		assertTrue(info.isFinishing());
		// Hands CompletInfo's own result code and Intent to LoadingActivity, as the system would
		// when CompletInfo finishes.
		shadowOf(loading).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals(PingAnWifiActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

		// 退出
		info = Robolectric.buildActivity(CompletInfo.class, toInfo.intent).setup().get();
		info.findViewById(R.id.complet_info_exit).performClick();
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
	}

	private static void waitForToast(String text) throws InterruptedException {
		// The toast follows a background answer, so the loop polls up to 200 times, about 10
		// seconds, before the assertion reports the last toast text.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static void idle() throws InterruptedException {
		// The sleep lets the background request finish, and the idle then runs what it posted to
		// the main thread.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
