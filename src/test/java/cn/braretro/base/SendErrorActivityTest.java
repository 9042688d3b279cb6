/*
 * Exercises the crash report path. Once PAActivity is set up, the test calls the default
 * uncaught-exception handler itself. That call must kill the process and start SendErrorActivity
 * with the stack trace in the "msg" extra. The report screen is then built from that Intent to
 * check that the read button switches between the apology and the trace, that the mail button
 * sends the trace by SENDTO and finishes, and that stopping the screen writes the trace to a
 * single .log file.
 */
package cn.braretro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * G1：未捕获的异常打开错误报告界面：切换显示、发邮件、停止时写日志
 */
@RunWith(RobolectricTestRunner.class)
public class SendErrorActivityTest {

	/**
	 * Captured when the test object is created, before the activity installs its own handler, so
	 * restore can put back whatever handler was there and later tests don't inherit the report
	 * handler.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Test
	public void uncaughtErrorOpensReportThatTogglesMailsAndLogsOnStop() throws Exception {
		Robolectric.buildActivity(PAActivity.class).setup();
		// The handler is called directly instead of throwing, so the test thread keeps running.
		// ShadowProcess only records the kill, which the next check reads.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SendErrorActivity.class.getName(), opened.getComponent().getClassName());
		String msg = opened.getStringExtra("msg");
		// The message must start the way a printed stack trace does: the exception's toString,
		// then a newline, a tab and "at " before the first frame.
		assertTrue(msg, msg.startsWith("java.lang.IllegalStateException: boom\n\tat "));

		ActivityController<SendErrorActivity> controller = Robolectric.buildActivity(SendErrorActivity.class, opened).setup();
		SendErrorActivity report = controller.get();
		TextView text = report.findViewById(R.id.error_context);
		String apology = report.getString(R.string.send_error_apology);
		assertEquals(apology, text.getText().toString());
		report.findViewById(R.id.read_btn).performClick();
		assertEquals(msg, text.getText().toString());
		report.findViewById(R.id.read_btn).performClick();
		assertEquals(apology, text.getText().toString());

		report.findViewById(R.id.sendmail_btn).performClick();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:errors@localhost", mail.getDataString());
		assertEquals(msg, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(report.isFinishing());

		controller.pause().stop();
		File dir = report.getExternalFilesDir(null);
		String written = "";
		// The log appears asynchronously after stop. The loop polls up to 50 times at 100 ms,
		// about 5 seconds, and keeps going until exactly one .log file holds the whole message. A
		// partly written file therefore causes another pass instead of a failure.
		for (int i = 0; i < 50 && !written.equals(msg); i++) {
			Thread.sleep(100);
			File[] logs = dir.listFiles((d, name) -> name.endsWith(".log"));
			if (logs.length == 1) {
				written = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
			}
		}
		assertEquals(msg, written);
	}
}
