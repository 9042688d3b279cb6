/*
 * Builds and runs the SMS login popup: it inflates the layout into an AlertDialog and wires helper
 * listeners that share this object's fields. The resend countdown is tied to a send time stored in
 * LocalData, so it carries over when the dialog is reopened. GetCodeClickListener, CountdownTask
 * and SendCodeCallback drive the code button, and submit sends an encrypted validation request
 * whose reply goes to RegisterCallback. Dismissal stops the countdown and reports the pending flag
 * to an optional DismissListener.
 */
package com.pingan.wifi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingan.pinganwificore.service.request.ValidationMsRequest;
import com.pingan.pinganwificore.service.service.ValidationMsService;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.util.JarUtils;

/**
 * Login dialog: requests an SMS code and verifies the mobile number.
 */
public final class LoginDialog implements DialogInterface.OnDismissListener, TextWatcher,
		OnClickListener {
	private RelativeLayout rootLayout;
	/**
	 * Root of the inflated layout. Every view lookup goes through it, and it exists before setView
	 * is called.
	 */
	RelativeLayout contentLayout;
	EditText mobileEdit;
	private EditText passwordEdit;
	/**
	 * Shared with GetCodeClickListener, CountdownTask and SendCodeCallback, which switch it
	 * between the locked countdown state and the clickable state.
	 */
	Button codeButton;
    /** Progress overlay, sized to the dialog content */
	View progressView;
	private CheckBox protocolCheck;
	private TextView submitView;
	private TextView protocolText;
    /** Login text prompt */
	private TextView loginText;
	private ImageView closeButton;
	AlertDialog dialog;

	/**
	 * The owning activity; the helper listeners use it for toasts, analytics, requests and
	 * navigation.
	 */
	PAActivity activity;

    /** Passed to the dismiss listener; cleared when dismissed after a successful registration **/
	boolean pending = true;

	/**
	 * Set only by dismissWithSuccess.
	 */
	boolean succeeded = false;

	/**
	 * Created on the constructing thread, so countdown posts run on that thread's looper; that
	 * thread needs a Looper, as the UI thread has.
	 */
	Handler handler = new Handler();

	/**
	 * A single shared instance, so onDismiss and SendCodeCallback remove exactly the callbacks
	 * that were posted.
	 */
	Runnable countdownTask = new CountdownTask(this);

	private DismissListener listener;

	public LoginDialog(PAActivity context) {

		activity = context;
		contentLayout = (RelativeLayout) JarUtils.inflate(activity,
				R.layout.pop_login, null);

		dialog = new AlertDialog.Builder(activity).create();
		// Cancelable
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Set up view.
		dialog.setView(contentLayout, 0, 0, 0, 0);
		// Registers this object, so every way of closing, including cancel, runs onDismiss.
		dialog.setOnDismissListener(this);

		rootLayout = (RelativeLayout) findViewById(R.id.login_relativelayout);
		mobileEdit = (EditText) findViewById(R.id.login_mobile);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		codeButton = (Button) findViewById(R.id.login_getcode);
		progressView = findViewById(R.id.progress_bar_view);
		protocolCheck = (CheckBox) findViewById(R.id.login_checkbox);
		submitView = (TextView) findViewById(R.id.login_submit);
		protocolText = (TextView) findViewById(R.id.login_protocol_textview);
		loginText = (TextView) findViewById(R.id.login_text);
		closeButton = (ImageView) findViewById(R.id.close_button);

		// The overlay is resized on each layout pass, so it follows every later size change of the
		// content.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutSyncListener(this));

		// With the protocol hidden, the prompt and protocol texts are blanked and the protocol
		// link gets no click listener below. The checkbox is still required by submit.
		if (AppConfig.hideProtocol) {
			loginText.setText("");
			protocolText.setText("");
		}

		passwordEdit.setOnEditorActionListener(new ImeSubmitListener(this));

		protocolCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this));

        // Press close dialog button
		closeButton.setOnClickListener(new DismissClickListener(this));

        // Click Request validation code button
		codeButton.setOnClickListener(new GetCodeClickListener(this));
		// Both fields feed onTextChanged, which enables the submit view only while each field
		// holds at least one character.
		mobileEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);

		if (!AppConfig.hideProtocol) {
			protocolText.setOnClickListener(new ProtocolClickListener(this));
		}
	}

	/**
	 * Seconds left in the 60 s resend window, never negative. Sent 15.5 s ago: 60 - 15500 / 1000 =
	 * 45. A stored 0 means no code is waiting and returns 0. A negative difference, as after a
	 * reboot resets elapsedRealtime, also returns 0.
	 */
	final long getRemainingSeconds() {
    	long timeLast = LocalData.Factory.create().getSendMessageCodeTime(activity);
    	long timeDiff = SystemClock.elapsedRealtime() - timeLast;
		if (timeLast == 0L || timeDiff < 0L) {
			return 0L;
		}
		return Math.max(0L, 60L - timeDiff / 1000L);
	}

	public final void show() {

		// Showing is skipped once the activity is finishing, so no window is added for an activity
		// that is going away.
		if (!activity.isFinishing()) {
			// 显示
			dialog.show();

			// 计算已经计时
            long remaining = getRemainingSeconds();
			Logger.info("_display " + remaining);
			// If the dialog is reopened within the window, for example 20 s after a send, the
			// button stays locked and the countdown resumes from 40.
			if (remaining > 0L) {
				codeButton.setTextColor(0xffa2a2a2);
        		codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
        				R.drawable.border_round_fill_e1e0e0));
        		codeButton.setClickable(false);
        		// 立即更新一次
        		handler.post(countdownTask);
			} else {
				codeButton.setText("获取验证码");
        		codeButton.setTextColor(0xffffffff);
        		codeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
        				R.drawable.login_getcode_bg));
        		codeButton.setClickable(true);
			}
		}
	}

	public final void dismissWithSuccess() {
		// Clearing pending before dismiss matters: onDismiss reads it and passes false to the
		// listener only on this path.
		pending = false;
		succeeded = true;
		dialog.dismiss();
	}

	private View findViewById(final int id) {
		return contentLayout.findViewById(id);
	}

	// 登陆
	final void submit() {
		final String mobile = mobileEdit.getText().toString().trim();
		final String code = passwordEdit.getText().toString().trim();

		// Checks run in order and stop at the first failure with a toast: empty mobile, a length
		// other than 11, an empty code, then an unchecked protocol.
		if (activity.isEmpty(mobile)) {
			activity.toast("请输入手机号");
			return;
		} else if (mobile.length() != 11) {
			activity.toast("请输入正确的手机号");
			return;
		} else if (activity.isEmpty(code)) {
			activity.toast("请输入验证码");
			return;
		} else if (!protocolCheck.isChecked()) {
			activity.toast("请同意使用协议");
			return;
		}

		AnalyticsUtils.trackEvent(activity, "注册页", "点击立即验证", null);
		AnalyticsUtils.trackEvent(activity, "流程追踪", "13获取上网账号开始", null);

		ValidationMsRequest request = new ValidationMsRequest();
		request.deviceID = AnalyticsUtils.getDeviceId(activity);
		request.deviceType = "android";
		// The push ID reuses the device ID.
		request.pushID = request.deviceID;
		request.pushType = "0";
		request.wifiType = "10000";

		ValidationMsRequest.Param param = new ValidationMsRequest.Param();
		param.mobile = mobile;
		param.vcode = code;
		// The nonce travels inside the encrypted JSON. request.p also keeps the plain object.
		param.key = RSAUtils.nonce(24);
		request.p = param;
		request.param = RSAUtils.encrypt(new Gson().toJson(param));

		// The overlay stays visible until RegisterCallback hides it, whatever the outcome.
		progressView.setVisibility(View.VISIBLE);
		activity.async(new RegisterCallback(this, mobile), request, new ValidationMsService(
				activity));
	}

	// 设置dismiss监听器
	public final void setDismissListener(final DismissListener listener) {
		this.listener = listener;
	}

	// 点击提交
	public final void onClick(final View v) {

		if (v.getId() == R.id.login_submit) {
			submit();
		}
	}

	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		
	}

	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

		// Checks raw length without trimming, so a single space enables submit; submit then trims
		// and rejects empty values.
		if (passwordEdit.getText().length() > 0 && mobileEdit.length() > 0) {
			submitView.setOnClickListener(this);
			submitView.setBackgroundDrawable(JarUtils.getResources().getDrawable(
					R.drawable.login_btn_bg));
		} else {
			submitView.setBackgroundDrawable(JarUtils.getResources().getDrawable(
					R.drawable.popup_submit_normal));
			// Removing the listener, and not just restyling, keeps onClick from running while a
			// field is empty.
			submitView.setOnClickListener(null);
		}
	}

	public final void afterTextChanged(final Editable s) {
		
	}

    /** dialog dismiss listener */
	public final void onDismiss(final DialogInterface dialog) {
		// Stops the countdown so it cannot keep posting after the window closes. The stored send
		// time remains, so the next show resumes it.
		handler.removeCallbacks(countdownTask);
		if (listener != null) {
			// pending is true for close, cancel or any dismissal other than dismissWithSuccess.
			listener.onDismissed(pending);
		}
	}
}
