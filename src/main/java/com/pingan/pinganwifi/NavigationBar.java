/*
 * Wraps the title views of the activity_frame layout. The constructor looks them up, routes the
 * back button to onBackPressed and applies the default state, which init can restore later.
 */
package com.pingan.pinganwifi;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 界面顶部的标题栏：返回按钮、标题和右侧按钮（默认隐藏）
 */
public class NavigationBar implements View.OnClickListener {

	private final Activity activity;
	private final View bar;
	private final View backButton;
	private final TextView titleView;
	public final Button rightButton;

	/**
	 * Must run after the frame layout is set, as PAActivity does, or the lookups return null.
	 */
	NavigationBar(Activity activity) {
		this.activity = activity;
		bar = activity.findViewById(R.id.activity_frame_title);
		backButton = activity.findViewById(R.id.activity_frame_title_btn_back);
		titleView = (TextView) activity.findViewById(R.id.activity_frame_title_text);
		rightButton = (Button) activity.findViewById(R.id.activity_frame_title_btn_right);
		backButton.setOnClickListener(this);
		init();
	}

	/**
	 * 恢复默认：显示标题栏和返回按钮，隐藏右侧按钮
	 */
	public void init() {
		bar.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// Uses the activity's current title; PAActivity passes later title changes on through
		// setTitle.
		setTitle(activity.getTitle());
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void hide() {
		bar.setVisibility(View.GONE);
	}

	public void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	public void hideBackButton() {
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
