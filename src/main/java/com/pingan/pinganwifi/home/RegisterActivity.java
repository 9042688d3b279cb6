/*
 * Registration screen where the user enters a mobile number, requests an SMS verification code and
 * submits number plus code to be verified. A 60-second cooldown on code requests is stored as an
 * elapsed-realtime timestamp in LocalData, so it survives leaving the screen and onResume rebuilds
 * the button state from it. The code button first runs a network check; requestVerificationCode is
 * the step that sends the code. The public static helpers let the callback, watcher and runnable
 * objects reach this activity's views and steps. A version check runs on creation and reports to
 * an observer registered for the activity's lifetime.
 */
package com.pingan.pinganwifi.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingan.pinganwificore.service.request.CheckNetRequest;
import com.pingan.pinganwificore.service.request.SendMsRequest;
import com.pingan.pinganwificore.service.request.ValidationMsRequest;
import com.pingan.pinganwificore.service.service.ValidationMsService;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.Logger;
import com.pingan.wifi.CheckVersionManager;
import com.pingan.wifi.TaskRunner;
import com.pingan.wifi.CheckVersionObserver;
import com.pingan.wifi.RegisterUiCallback;
import com.pingan.wifi.CountdownRunnable;
import com.pingan.wifi.PhoneNumberFormatWatcher;
import com.pingan.wifi.RegisterResultCallback;
import com.pingan.wifi.SmsCodeCallback;
import com.pingan.wifi.NetworkCheckCallback;
import com.pingan.wifi.UpdateDialog;
import com.pingan.wifi.MobileDataPopup;
import com.pingan.wifi.MobileDataPopupListener;
import com.pingan.wifi.AnalyticsUtils;

public class RegisterActivity extends PAActivity implements OnClickListener {
	private EditText mobileEditText;
	private TextView verificationCodeButton;
	private EditText codeEditText;
	private CheckBox agreementCheckBox;
	private TextView protocolTextView;
	private TextView submitButton;
	private ImageView cleanButton;
	/**
	 * Registered with CheckVersionManager in onCreate and removed in onDestroy, so it only
	 * receives results while this activity exists.
	 */
	private CheckVersionObserver checkVersionObserver = new RegisterUiCallback(this);
	public Handler handler = new Handler();
	/**
	 * Posted on handler whenever a cooldown is running, from both onResume and
	 * requestVerificationCode.
	 */
	public Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtils.inflate(this, R.layout.register_activity, null));
		// The observer is added before the check is started so that a result arriving quickly is
		// not missed.
		CheckVersionManager.getInstance().addObserver(checkVersionObserver);
		TaskRunner.execute(() -> CheckVersionManager.getInstance().checkVersion(getApplicationContext()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CheckVersionManager.getInstance().removeObserver(checkVersionObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed from the saved send time on every resume, because the cooldown keeps running
		// while the screen is not visible.
		long countdown = getRemainingCodeSeconds();
		Logger.debug("_display " + countdown);
		// While the cooldown runs, the button is greyed and not clickable. Otherwise it shows the
		// initial "获取验证码" label and is enabled.
		if (countdown > 0) {
			verificationCodeButton.setTextColor(0xffa2a2a2);
			verificationCodeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.border_round_fill_e1e0e0));
			verificationCodeButton.setClickable(false);

			handler.post(countdownRunnable);
		} else {
			verificationCodeButton.setText("获取验证码");
			verificationCodeButton.setTextColor(0xffffffff);
			verificationCodeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.login_getcode_bg));
			verificationCodeButton.setClickable(true);
		}
	}

	@Override
	protected final void initComp() {
		super.initComp();
		verificationCodeButton = (TextView) findViewById(R.id.verification_code_button);
		mobileEditText = (EditText) findViewById(R.id.login_mobile);
		codeEditText = (EditText) findViewById(R.id.verification_code_edit_text);
		agreementCheckBox = (CheckBox) findViewById(R.id.login_checkbox);
		protocolTextView = (TextView) findViewById(R.id.login_protocol_textview);
		submitButton = (TextView) findViewById(R.id.login_submit);
		cleanButton = (ImageView) findViewById(R.id.edit_text_clean_button);
	}

	@Override
	protected final void initListeners() {
		verificationCodeButton.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		mobileEditText.addTextChangedListener(new PhoneNumberFormatWatcher(this));
	}

	// Seconds left before another verification code may be requested (60 s cooldown)
	private long getRemainingCodeSeconds() {
		// Both values come from SystemClock.elapsedRealtime, which counts from boot. A saved value
		// larger than now, for example after a reboot, gives a negative difference and is treated
		// as no cooldown.
		long current = SystemClock.elapsedRealtime();
		long before = LocalData.Factory.create().getSendMessageCodeTime(this);
		long countdown = current - before;
		if (before == 0 || countdown < 0) {
			countdown = 0L;
		} else {
			// Example: code sent at 100000 ms, now 125500 ms, so the difference is 25500 ms,
			// 25500/1000 = 25 and 60 - 25 = 35 seconds remain. After 70000 ms, 60 - 70 = -10 is
			// clamped to 0.
			countdown = Math.max(0L, 60L - countdown / 1000);
		}
		return countdown;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.verification_code_button) {
			displayLoadingBar();
			// The code is not requested here. A network check runs first and its result goes to
			// NetworkCheckCallback.
			async(new NetworkCheckCallback(this), new CheckNetRequest());
		} else if (id == R.id.login_protocol_textview) {
			AnalyticsUtils.trackEvent(this, "注册页", "点击协议", null);
			pushActivity(ProtocolActivity.class);
		} else if (id == R.id.login_submit) {
			// Spaces are removed before the 11-character check, so a number typed or formatted
			// with spaces is still accepted.
			String mobile = mobileEditText.getText().toString().trim().replace(" ", "");
			String vcode = codeEditText.getText().toString().trim();
			// Checks run in this order: number present, length 11, code present, agreement ticked.
			// The first failure shows a toast and returns without sending anything.
			if (isEmpty(mobile)) {
				toast("请输入手机号");
				return;
			}
			if (mobile.length() != 11) {
				toast("请输入正确的手机号");
				return;
			}

			if (isEmpty(vcode)) {
				toast("请输入验证码");
				return;
			}
			if (!agreementCheckBox.isChecked()) {
				toast("请同意使用协议");
				return;
			}

			AnalyticsUtils.trackEvent(this, "注册页", "点击立即验证", null);
			AnalyticsUtils.trackEvent(this, "流程追踪", "13获取上网账号开始", null);
			ValidationMsRequest request = new ValidationMsRequest();
			request.deviceID = AnalyticsUtils.getDeviceId(this);
			request.deviceType = "android";
			// The push ID reuses the device ID.
			request.pushID = request.deviceID;
			request.pushType = "0";
			request.wifiType = "10000";
			ValidationMsRequest.Param param = new ValidationMsRequest.Param();
			param.mobile = mobile;
			param.vcode = vcode;
			// The parameters carry a fresh 24-character nonce. They are serialized to JSON and
			// RSA-encrypted into request.param, while p keeps the object itself.
			param.key = RSAUtils.nonce(24);
			request.p = param;
			String paramJson = new Gson().toJson(param);
			request.param = RSAUtils.encrypt(paramJson);

			displayLoadingBar();
			// The mobile number is handed to the result callback along with the request.
			async(new RegisterResultCallback(this, mobile), request, new ValidationMsService(this));
		} else if (id == R.id.edit_text_clean_button) {
			mobileEditText.setText("");
		}
	}

	public static void showUpdateDialog(RegisterActivity activity) {
		// Built from the latest response held by CheckVersionManager.
		new UpdateDialog(activity, null, CheckVersionManager.getInstance().getResponse(), null);
	}

	public static long getCodeCountdown(RegisterActivity activity) {
		return activity.getRemainingCodeSeconds();
	}

	public static TextView getVerificationCodeButton(RegisterActivity activity) {
		return activity.verificationCodeButton;
	}

	public static void resetVerificationButton(RegisterActivity activity) {
		// The label "重新获取" differs from the initial "获取验证码", so the button reads as a retry after
		// a send.
		activity.verificationCodeButton.setText("重新获取");
		activity.verificationCodeButton.setTextColor(0xffffffff);
		activity.verificationCodeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.login_getcode_bg));
		activity.verificationCodeButton.setClickable(true);
	}

	public static EditText getMobileEditText(RegisterActivity activity) {
		return activity.mobileEditText;
	}

	public static void finishWithRegisterResult(RegisterActivity activity) {
		Intent data = new Intent();
		// Reports a completed registration to the caller with RESULT_OK and IS_REGISTER_KEY set to
		// true, then closes the screen.
		data.putExtra("IS_REGISTER_KEY", true);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	public static EditText getCodeEditText(RegisterActivity activity) {
		return activity.codeEditText;
	}

	/**
	 * Repeats the number checks from onClick because this path is reached separately, after the
	 * network check.
	 */
	public static void requestVerificationCode(RegisterActivity activity) {
		String mobile = activity.mobileEditText.getText().toString().trim().replace(" ", "");
		if (activity.isEmpty(mobile)) {
			activity.toast("请输入手机号");
			return;
		}
		if (mobile.length() != 11) {
			activity.toast("请输入正确的手机号");
			return;
		}

		// The button is disabled and the send time saved before the request goes out. The cooldown
		// therefore starts even if the request later fails, and onResume will find it.
		activity.verificationCodeButton.setClickable(false);
		activity.verificationCodeButton.setTextColor(0xffa2a2a2);
		activity.verificationCodeButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(R.drawable.border_round_fill_e1e0e0));

		LocalData.Factory.create().saveSendMessageCodeTime(activity, SystemClock.elapsedRealtime());
		activity.handler.post(activity.countdownRunnable);

		SendMsRequest request = new SendMsRequest();
		// The number is read from the field again with the same space stripping as above.
		request.mobile = activity.mobileEditText.getText().toString().trim().replace(" ", "");
		request.deviceID = AnalyticsUtils.getDeviceId(activity);
		request.deviceType = "android";
		activity.async(new SmsCodeCallback(activity), request);
	}

	public static void showMobileDataPopup(RegisterActivity activity, MobileDataPopupListener callback) {
		MobileDataPopup popup = new MobileDataPopup(activity);
		popup.setDescription(JarUtils.getResources().getString(R.string.mobile_data_popup_message2));
		popup.setListener(callback);
		// Centered on the window's decor view. The caller's listener receives the user's choice.
		popup.showAtCenter(activity.getWindow().getDecorView());
	}
}
