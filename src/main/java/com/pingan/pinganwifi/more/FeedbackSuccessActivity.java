/*
 * Shows the feedback confirmation screen. The back button is hidden and the right button is
 * restyled as a close icon: the close drawable sits on its right, its background is cleared and it
 * has a 10 dp right margin. FeedbackSuccessCloseListener handles the click.
 */
package com.pingan.pinganwifi.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout.LayoutParams;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.FeedbackSuccessCloseListener;

public class FeedbackSuccessActivity extends PAActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_success);

		navigationBar.showRightButton();
		navigationBar.hideBackButton();

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.close);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
		// The cast requires the right button's parent to be a RelativeLayout, or it throws
		// ClassCastException.
		LayoutParams topRightParams = (LayoutParams) navigationBar.rightButton
				.getLayoutParams();
		// dip2px turns 10 dp into pixels, so the gap looks the same at every screen density.
		topRightParams.rightMargin = dip2px(10.0F);
		navigationBar.rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
		// Resource id 0 removes the button's background, leaving only the close icon.
		navigationBar.rightButton.setBackgroundResource(0);

		navigationBar.rightButton.setOnClickListener(new FeedbackSuccessCloseListener(
				FeedbackSuccessActivity.this));
	}

}
