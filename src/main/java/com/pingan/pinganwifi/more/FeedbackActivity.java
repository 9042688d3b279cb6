/*
 * Collects a feedback type, free text and an optional email, then submits them asynchronously as a
 * FeedBackRequest. The navigation-bar submit button stays disabled until contentChanged or
 * typeSelected becomes true. Outside listeners flip those flags through the static setters and
 * then call refreshSubmitButton. Submitting needs a stored user, whose jsessionid and uid go into
 * the request; without one the user is sent to registration. The static accessors let the helper
 * listeners reach the private views.
 */
package com.pingan.pinganwifi.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pingan.pinganwificore.service.request.FeedBackRequest;
import com.pingan.pinganwifi.LocalData.Factory;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.RegisterActivity;
import com.pingan.wifi.FeedbackCheckBoxListener;
import com.pingan.wifi.FeedbackInputClickListener;
import com.pingan.wifi.FeedbackSubmitCallback;
import com.pingan.wifi.FeedbackTextWatcher;
import com.pingan.wifi.ViewUtils;

public class FeedbackActivity extends PAActivity implements OnClickListener {

	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private EditText feedbackEditText;
	private EditText emailEditText;

	private boolean contentChanged;
	private boolean typeSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		navigationBar.rightButton.setText("提交");
		navigationBar.showRightButton();
		// Both flags start false, so the button starts disabled until a listener reports a change.
		updateSubmitButton();
	}

	@Override
	protected final void initComp() {
		checkBox1 = (CheckBox) findViewById(R.id.feedback_checkbox1);
		checkBox2 = (CheckBox) findViewById(R.id.feedback_checkbox2);
		checkBox3 = (CheckBox) findViewById(R.id.feedback_checkbox3);
		checkBox4 = (CheckBox) findViewById(R.id.feedback_checkbox4);
		feedbackEditText = (EditText) findViewById(R.id.feedback_edittext);
		emailEditText = (EditText) findViewById(R.id.email_edit);
	}

	@Override
	protected final void initListeners() {
		// A single listener instance is shared by all four check boxes.
		FeedbackCheckBoxListener listener=new FeedbackCheckBoxListener(FeedbackActivity.this);
		checkBox1.setOnClickListener(listener);
		checkBox2.setOnClickListener(listener);
		checkBox3.setOnClickListener(listener);
		checkBox4.setOnClickListener(listener);
		navigationBar.rightButton.setOnClickListener(FeedbackActivity.this);
		feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(FeedbackActivity.this));
		feedbackEditText.setOnClickListener(new FeedbackInputClickListener(FeedbackActivity.this));
	}

	@Override
	public void onClick(View v) {
		// Only the navigation bar's right button is registered with this activity as its click
		// listener.
		if (v.getId() == R.id.activity_frame_title_btn_right) {
			UserData user = Factory.create().getUserData(this.getBaseContext());
			// Without a stored user there is no uid or session to send, so no request is built.
			if (null == user) {
				pushActivity(RegisterActivity.class);
				return;
			}

			String email = emailEditText.getText().toString().trim();
			// Trimming first means an all-blank field counts as empty and is sent as an empty
			// string. Only a non-empty address has to match Patterns.EMAIL_ADDRESS.
			if (!TextUtils.isEmpty(email)
					&& !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				toast(R.string.feedback_email_error);
				ViewUtils.requestFocus(emailEditText);
				return;
			}

			// The first checked box wins: with boxes 2 and 4 both checked, type is "2". With none
			// checked, type stays null.
			String type = null;
			if (checkBox1.isChecked()) {
				type = "1";
			} else if (checkBox2.isChecked()) {
				type = "2";
			} else if (checkBox3.isChecked()) {
				type = "3";
			} else if (checkBox4.isChecked()) {
				type = "4";
			}

			String content = feedbackEditText.getText().toString();

			FeedBackRequest request = new FeedBackRequest();
			request.fbtype = type;
			request.email = email;
			// user is known to be non-null here because of the earlier return; the uid is read
			// from its loginToken.
			request.jsessionid = user.jsessionid;
			request.uid = String.valueOf(user.loginToken.uid);
			request.fbmsg = content;
			request.appversion = getPackageInfo().versionName;
			// "platfrom" is the request's own field name and is used as it stands.
			request.platfrom = "android";

			// Shown before the request starts, so the screen shows progress while
			// FeedbackSubmitCallback waits.
			displayLoadingBar();

			async(new FeedbackSubmitCallback(this), request);
		}
	}

	private void updateSubmitButton() {
		// Either flag alone is enough; the text color follows the enabled state through the two
		// color resources.
		if (contentChanged || typeSelected) {
			navigationBar.rightButton.setEnabled(true);
			navigationBar.rightButton.setTextColor(
					getResources().getColor(R.color.right_button_enabled));
		} else {
			navigationBar.rightButton.setEnabled(false);
			navigationBar.rightButton
					.setTextColor(
							getResources().getColor(
									R.color.right_button_disabled));
		}
	}
	
	public static CheckBox getCheckBox1(FeedbackActivity activity) {
        return activity.checkBox1;
    }
	
	public static CheckBox getCheckBox2(FeedbackActivity activity) {
        return activity.checkBox2;
    }
	
	public static CheckBox getCheckBox3(FeedbackActivity activity) {
        return activity.checkBox3;
    }
	
	public static CheckBox getCheckBox4(FeedbackActivity activity) {
        return activity.checkBox4;
    }
	
	public static void setTypeSelected(FeedbackActivity activity) {
        // Can only set the flag to true; nothing here clears it again.
        activity.typeSelected = true;
    }
	
	public static void refreshSubmitButton(FeedbackActivity activity) {
        activity.updateSubmitButton();
    }
	
	/**
	 * Unlike typeSelected, this can be reset to false, for example when the text is emptied.
	 */
	public static void setContentChanged(FeedbackActivity activity, boolean isChanged) {
        activity.contentChanged = isChanged;
    }
	
	public static EditText getEmailEditText(FeedbackActivity activity) {
        return activity.emailEditText;
    }
	
	public static void showFeedbackSuccess(final FeedbackActivity activity) {
        // Toasts first, then opens the success screen through pushActivity with the true flag.
        activity.toast("意见反馈成功");
        activity.pushActivity(FeedbackSuccessActivity.class, true);
    }
}
