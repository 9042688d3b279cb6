/*
 * Makes the four feedback-type checkboxes act as a single choice. A click on any one clears all
 * four, re-checks the clicked box, logs its trimmed label, marks a type as selected and refreshes
 * the submit button.
 */
package com.pingan.wifi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.pingan.pinganwifi.more.FeedbackActivity;

public final class FeedbackCheckBoxListener implements OnClickListener {

	final FeedbackActivity activity;

	public FeedbackCheckBoxListener(final FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Clicks from views that are not a CheckBox are ignored.
		if (v instanceof CheckBox) {
			final CheckBox ch = (CheckBox) v;
			FeedbackActivity.getCheckBox1(this.activity).setChecked(false);
			FeedbackActivity.getCheckBox2(this.activity).setChecked(false);
			FeedbackActivity.getCheckBox3(this.activity).setChecked(false);
			FeedbackActivity.getCheckBox4(this.activity).setChecked(false);
			// Clearing all four, the clicked box included, and then re-checking it leaves exactly
			// the clicked box checked, even when the click had just unchecked it.
			ch.setChecked(true);
			AnalyticsUtils.trackEventWithDetails(this.activity.getBaseContext(), "意见反馈", "选中选择框", null, ch.getText()
					.toString().trim(), null);
			FeedbackActivity.setTypeSelected(this.activity);
			FeedbackActivity.refreshSubmitButton(this.activity);
		}
	}
}
