/*
 * Shows a title-less crash screen, reads the error text from the launching intent's "msg" extra,
 * and wires three buttons to listener objects that are given this activity. Those listeners reach
 * the private error text, text view and apology string through the static accessors below. Each
 * time the activity stops, the error text goes to a background log writer. The send-mail path
 * opens a mail composer and closes this screen.
 */
package cn.braretro.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.FinishOnClickListener;
import com.pingan.wifi.SendMailClickListener;
import com.pingan.wifi.ErrorToggleListener;
import com.pingan.wifi.ErrorLogWriter;

public class SendErrorActivity extends Activity {

	private String errorMessage;
	private TextView errorTextView;
	private String apologyText = "很抱歉,程序出现异常,我们会尽快修复";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		JarUtils.setAsJar(this);
		setContentView(JarUtils.inflate(this, R.layout.activity_send_error, null));
		errorTextView = (TextView) findViewById(R.id.error_context);
		Intent intent = getIntent();
		// This is null when the intent carries no "msg" extra, and that null is then passed on to
		// the log writer in onStop.
		errorMessage = intent.getStringExtra("msg");
		findViewById(R.id.senderror_btn).setOnClickListener(new FinishOnClickListener(this));
		findViewById(R.id.sendmail_btn).setOnClickListener(new SendMailClickListener(this));
		findViewById(R.id.read_btn).setOnClickListener(new ErrorToggleListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This runs on every stop, not only the first, so leaving and returning to the screen
		// writes the message again.
		new ErrorLogWriter(this.getApplicationContext(), errorMessage, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final void sendErrorMail(String content, String mailto) {
		Intent data = new Intent(Intent.ACTION_SENDTO);
		// The address is appended as given to the mailto scheme, and finish() then closes this
		// screen once the composer has been started.
		data.setData(Uri.parse("mailto:" + mailto));
		data.putExtra(Intent.EXTRA_SUBJECT, "[错误日志]");
		data.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(data);
		finish();
	}

	public static String getErrorMessage(SendErrorActivity sendErrorActivity) {
		return sendErrorActivity.errorMessage;
	}

	public static TextView getErrorTextView(SendErrorActivity sendErrorActivity) {
		return sendErrorActivity.errorTextView;
	}

	public static String getApologyText(SendErrorActivity sendErrorActivity) {
		return sendErrorActivity.apologyText;
	}
}
