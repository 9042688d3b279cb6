/*
 * Checks two custom views from the custom_views_example layout inside a bare Activity. The pull
 * test sends synthetic touches through touch() and completes the spring-back through springBack().
 * It then reads the tip text, the progress bar and arrow visibility, and the layout's scroll
 * offset. The second test lays the root out at two heights and checks the size at which its
 * background is drawn.
 */
package com.pingan.pinganwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.pinganwifi.R;

import java.time.Duration;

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
		// Idling runs anything the views posted during inflation before they are queried.
		shadowOf(Looper.getMainLooper()).idle();
		TextViewLayout title = activity.findViewById(R.id.example_title);
		// Text set on TextViewLayout must reach its inner text_view child.
		title.setText(R.string.example_title);
		assertEquals(activity.getString(R.string.example_title), ((TextView) activity.findViewById(R.id.text_view)).getText());

		PullRefreshLayout pull = activity.findViewById(R.id.example_pull);
		TextView tip = activity.findViewById(R.id.tip);
		assertEquals(activity.getString(R.string.ap_refresh_tip), tip.getText());
		// 短拉（不到表头高度）：提示不变，弹回，不刷新
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		// A DOWN at y=10 followed by moves to 40 and 50 is a 40 px pull in total.
		touch(pull, MotionEvent.ACTION_MOVE, 40);
		touch(pull, MotionEvent.ACTION_MOVE, 50);
		assertEquals(activity.getString(R.string.ap_refresh_tip), tip.getText());
		touch(pull, MotionEvent.ACTION_UP, 50);
		springBack(pull);
		assertEquals(0, pull.getScrollY());
		assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

		touch(pull, MotionEvent.ACTION_DOWN, 10);
		// From 10 to 240 is a 230 px pull, and the layout scrolls to a negative offset to reveal
		// the header.
		touch(pull, MotionEvent.ACTION_MOVE, 200);
		touch(pull, MotionEvent.ACTION_MOVE, 240);
		assertTrue(pull.getScrollY() < 0);
		assertEquals(activity.getString(R.string.ap_refresh_tip2), tip.getText());

		touch(pull, MotionEvent.ACTION_UP, 240);
		// Releasing past the threshold enters refreshing: the third tip shows, the progress bar
		// appears and the arrow is hidden.
		assertEquals(activity.getString(R.string.ap_refresh_tip3), tip.getText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.arrow).getVisibility());
		springBack(pull);
		// Ending the refresh resets the tip to its first text.
		pull.setRefreshing(false);
		assertEquals(activity.getString(R.string.ap_refresh_tip), tip.getText());
	}

	@Test
	public void homeLayoutDrawsItsPictureAtTheTallestSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View home = LayoutInflater.from(activity).inflate(R.layout.custom_views_example, null);
		Drawable picture = home.getBackground();
		activity.setContentView(home);
		// The root is laid out 400 px high and then 200 px high, yet after drawing the picture's
		// bounds stay 400 px, the tallest size seen.
		home.layout(0, 0, 100, 400);
		home.layout(0, 0, 100, 200);
		home.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)));
		assertEquals(400, picture.getBounds().height());
	}

	// 250 ms later the next frame's computeScroll ends the spring-back
	private static void springBack(PullRefreshLayout pull) {
		// 300 ms of looper time covers those 250 ms, and computeScroll is then called directly
		// because no frame is drawn here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		pull.computeScroll();
	}

	private static void touch(View view, int action, float y) {
		// x is fixed at 100 and both times at 0, so only y changes. Each event is recycled after
		// dispatch because obtain takes events from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
