/*
 * Runs the app inside Robolectric in the host's place. A local server is started around the run,
 * and this class is registered as the login listener. LoadingActivity is launched from a bare
 * Activity, then each activity the current screen starts is built in turn from its intent. When a
 * screen neither finishes nor starts another within its waiting rounds, its visible texts are
 * printed and its view tree is drawn to a PNG.
 */
package com.pingan.pinganwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.pinganwifi.loading.LoadingActivity;
import com.pingan.pinganwifi.rym.AnydoorAppLogin;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandIn;

/**
 * The start (README): does the host app's part. It brings up the stand-in server, sets the host's
 * login listener, starts LoadingActivity with a ticket and mamcId (-Dticket, -DmamcId), follows the
 * screens the app opens until none is opened, then prints the last one and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample implements AnydoorAppLogin {

	@Test
	public void start() throws Exception {
		// The server is stopped in the finally block, so a failure anywhere below still shuts it
		// down.
		StandIn.start();
		try {
			LoadingActivity.setAnydoorAppLoginListener(this);
			// A plain Activity serves as the launcher so that the intents started through it are
			// recorded by Robolectric.
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			// The ticket and mamcId come from system properties and are null when not passed.
			LoadingActivity.actionStart(screen, System.getProperty("ticket"), "host-app", "pawifi", "",
					String.valueOf(System.currentTimeMillis()), "host-secret", System.getProperty("mamcId"));
			// getNextStartedActivity consumes the recorded intent, so each started screen is built
			// once; the loop ends when the latest screen has started nothing.
			for (Intent intent = shadowOf(screen).getNextStartedActivity(); intent != null;
					intent = shadowOf(screen).getNextStartedActivity()) {
				// Built from the class named in the intent's component and with the intent itself,
				// so its extras reach the new screen; setup takes it through create, start and
				// resume.
				screen = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				// Waits at most 100 rounds for the screen to finish or start another; peek leaves
				// the intent in place for the outer loop to consume.
				for (int i = 0; i < 100 && !screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() == null; i++) {
					// The real sleep gives background threads time to run, and idling the main
					// looper by 100 ms then runs what they posted to it, such as task results.
					Thread.sleep(50);
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				}
			}
			System.out.println("Screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (closed)" : ""));
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			// Exact 480×800 specs and a matching layout give every view a size before drawing into
			// a bitmap of the same size.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("PNG: target/start.png");
		} finally {
			StandIn.stop();
		}
	}

	/**
	 * Recursively prints the text of each non-empty TextView, Buttons included, in tree order; a
	 * view that is not VISIBLE hides its whole subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Override
	public void anyDoorAppLogin() {
		System.out.println("Host: anyDoorAppLogin");
	}

	@Override
	public String getDeviceId() {
		return "host-device";
	}

	@Override
	public void yztLogin(HashMap<String, String> params) {
		System.out.println("Host: yztLogin " + params);
	}

	@Override
	public void fillPhoneNumber(String tel, String url) {
		System.out.println("Host: fillPhoneNumber");
	}
}
