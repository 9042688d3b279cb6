/*
 * Screen with an invitation code field. Its submit and exit buttons are handled by separate
 * listener classes, which reach the field through getInvitationEditText.
 */
package com.pingan.pinganwifi.home;

import android.os.Bundle;
import android.widget.EditText;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.InvitationExitListener;
import com.pingan.wifi.InvitationSubmitListener;

/**
 * 邀请码：提交通过后记下并进入LoadingActivity，或退出
 */
public class InvitationActivity extends PAActivity {

	private EditText invitationEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
	}

	@Override
	protected final void initComp() {
		// Set through initComp during setContentView, so the field is null until onCreate has set
		// the layout.
		invitationEditText = (EditText) findViewById(R.id.invitation_edit);
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.invitation_submit).setOnClickListener(new InvitationSubmitListener(this));
		findViewById(R.id.invitation_exit).setOnClickListener(new InvitationExitListener(this));
	}

	/**
	 * Static accessor that gives the listener classes the private field.
	 */
	public static EditText getInvitationEditText(InvitationActivity activity) {
		return activity.invitationEditText;
	}
}
