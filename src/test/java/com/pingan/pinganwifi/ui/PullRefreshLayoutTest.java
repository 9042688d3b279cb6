package com.pingan.pinganwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.pinganwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G6：示例布局custom_views_example里的自定义控件；下拉超过阈值显示“松开”提示，松开后刷新
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {

	@Test
	public void pullPastThresholdShowsReleaseTipThenRefreshes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.custom_views_example);
		shadowOf(Looper.getMainLooper()).idle();
		TextViewLayout title = activity.findViewById(R.id.example_title);
		title.setText(R.string.example_title);
		assertEquals(activity.getString(R.string.example_title), ((TextView) activity.findViewById(R.id.text_view)).getText());

		PullRefreshLayout pull = activity.findViewById(R.id.example_pull);
		TextView tip = activity.findViewById(R.id.tip);
		assertEquals(activity.getString(R.string.ap_refresh_tip), tip.getText());
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 200);
		touch(pull, MotionEvent.ACTION_MOVE, 240);
		assertTrue(pull.getScrollY() < 0);
		assertEquals(activity.getString(R.string.ap_refresh_tip2), tip.getText());

		touch(pull, MotionEvent.ACTION_UP, 240);
		assertEquals(activity.getString(R.string.ap_refresh_tip3), tip.getText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.arrow).getVisibility());
	}

	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
