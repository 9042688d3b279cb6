/*
 * Exercises FeedbackActivity's submit button, which is the title bar's right button. The button
 * stays disabled until feedback text exists. On submit, the email is checked locally, the feedback
 * is posted, and on success the activity toasts, opens FeedbackSuccessActivity and finishes.
 * Before each test StandIn is started and a UserData with jsessionid session-fb and uid 42 is
 * saved, which the posted form must carry. StandIn.feedbacks() exposes what was kept. Replies
 * arrive off the main thread, so waitFor polls until a toast count or the finishing state appears.
 */
package com.pingan.pinganwifi.more;

import static com.pingan.pinganwifi.more.MoreActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandIn;

/**
 * E4意见反馈：类型、内容、邮箱检查，提交到后台，没有用户时去注册
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private FeedbackActivity form;

	@Before
	public void start() throws Exception {
		StandIn.start();
		// The activity is built before the user is saved, so these tests rely on the user being
		// read at submit time.
		form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		UserData user = new UserData();
		user.jsessionid = "session-fb";
		user.loginToken = new UserData.LoginToken();
		user.loginToken.uid = 42;
		LocalData.Factory.create().saveUserData(form, user);
	}

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		assertFalse(submit().isEnabled());
		edit(R.id.feedback_edittext).setText("商场的热点连不上");
		assertTrue(submit().isEnabled());
		// Clicking checkbox3 and then checkbox2 leaves only checkbox2 checked, so the type boxes
		// act as a single choice and fbtype is sent as 2.
		form.findViewById(R.id.feedback_checkbox3).performClick();
		form.findViewById(R.id.feedback_checkbox2).performClick();
		assertFalse(((CheckBox) form.findViewById(R.id.feedback_checkbox3)).isChecked());
		edit(R.id.email_edit).setText("me@example.com");
		submit().performClick();
		waitFor(form::isFinishing);

		assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(FeedbackSuccessActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The first kept entry carries the saved session and uid and the app version along with
		// what was typed.
		Map<String, String> kept = StandIn.feedbacks().get(0);
		assertEquals("2", kept.get("fbtype"));
		assertEquals("商场的热点连不上", kept.get("fbmsg"));
		assertEquals("me@example.com", kept.get("email"));
		assertEquals("session-fb", kept.get("jsessionid"));
		assertEquals("42", kept.get("uid"));
		assertEquals("1.0.10", kept.get("appversion"));
		assertEquals("android", kept.get("platfrom"));

		FeedbackSuccessActivity done = Robolectric.buildActivity(FeedbackSuccessActivity.class).setup().get();
		done.findViewById(R.id.activity_frame_title_btn_right).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void refusedFeedbackStaysOnTheForm() throws Exception {
		edit(R.id.feedback_edittext).setText("内容");
		edit(R.id.email_edit).setText("not-an-address");
		submit().performClick();
		// A malformed address is rejected before any request is made, and focus moves to the email
		// box.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(edit(R.id.email_edit).hasFocus());

		// 本地检查放过、后台拒绝（603）的邮箱
		edit(R.id.email_edit).setText("me@host.c");
		// Focus is moved away first, so the later hasFocus check shows that the 603 refusal
		// returned focus to the email box.
		form.findViewById(R.id.feedback_edittext).requestFocus();
		submit().performClick();
		// Two toasts in total: the earlier local one plus the refusal.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(edit(R.id.email_edit).hasFocus());

		// 只选了类型、没写内容：后台拒绝，不显示成功
		edit(R.id.email_edit).setText("");
		edit(R.id.feedback_edittext).setText("");
		form.findViewById(R.id.feedback_checkbox1).performClick();
		submit().performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
		// Nothing was kept from any of the three attempts.
		assertTrue(StandIn.feedbacks().isEmpty());
	}

	@Test
	public void withoutAUserSubmitOpensRegistration() {
		// With no saved user, submit opens RegisterActivity instead of posting.
		LocalData.Factory.create().saveUserData(form, null);
		edit(R.id.feedback_edittext).setText("内容");
		submit().performClick();
		assertEquals("com.pingan.pinganwifi.home.RegisterActivity",
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The title bar's right button serves as submit.
	 */
	private android.widget.Button submit() {
		return (android.widget.Button) form.findViewById(R.id.activity_frame_title_btn_right);
	}

	private EditText edit(int id) {
		return (EditText) form.findViewById(id);
	}
}
