/*
 * Test view holding a tip showing the current SSID, a text area that collects appended log text,
 * and three buttons. The buttons are wired to listener objects that clear input, toggle visibility
 * and run a Wi-Fi action. While attached, it receives network-state broadcasts through
 * WifiStateReceiver, which is given this layout. Static accessors give the tip update, edit view
 * and show button for a given layout instance.
 */
package com.pingan.pinganwifi.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.wifi.ClearInputClickListener;
import com.pingan.wifi.WifiStateReceiver;
import com.pingan.wifi.ToggleVisibilityClickListener;
import com.pingan.wifi.WifiActionClickListener;
import com.pingan.wifi.WifiUtils;

public class TestLayout extends LinearLayout {

	private TextView tipView;
	private TextView editView;
	private Button clearButton;
	private Button showButton;

	/**
	 * Doubles as the registration flag: non-null exactly while wifiStateReceiver is registered,
	 * which keeps register and unregister paired over repeated attach and detach.
	 */
	private IntentFilter filter;
	private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	public TestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestLayout(Context context) {
		super(context);
	}

	/**
	 * Runs after the children are inflated, so these ids must exist in the inflated layout or the
	 * setOnClickListener calls fail.
	 */
	protected void onFinishInflate() {
		tipView = (TextView) findViewById(R.id.auto_test_tip);
		editView = (TextView) findViewById(R.id.auto_test_edit);
		clearButton = (Button) findViewById(R.id.auto_test_clear);
		clearButton.setOnClickListener(new ClearInputClickListener(this));
		showButton = (Button) findViewById(R.id.auto_test_show);
		showButton.setOnClickListener(new ToggleVisibilityClickListener(this));
		((Button) findViewById(R.id.auto_test_disconn)).setOnClickListener(new WifiActionClickListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			getContext().registerReceiver(wifiStateReceiver, filter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (filter != null) {
			getContext().unregisterReceiver(wifiStateReceiver);
			filter = null;
		}
	}

	public final void appendText(String msg) {
		editView.append(msg);
	}

	public static void updateTip(TestLayout layout) {
		// Reads the SSID at call time, so the tip changes only when this is called.
		layout.tipView.setText(WifiUtils.getSsid(layout.getContext()));
	}

	public static TextView getEditView(TestLayout layout) {
		return layout.editView;
	}

	public static Button getShowButton(TestLayout layout) {
		return layout.showButton;
	}
}
