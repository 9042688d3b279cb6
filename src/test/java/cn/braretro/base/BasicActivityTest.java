/*
 * Builds a PAActivity with Robolectric and runs each helper object directly against its views. The
 * progress runnables show and then hide the basic progress bar, the close-modal listener hides the
 * overlay and its background, and the clear-button watcher and listener change an EditText and the
 * visibility of its clear view. Each check comes right after the helper runs, apart from the
 * modal, which needs the main looper to run first.
 */
package cn.braretro.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.ClearButtonWatcher;
import com.pingan.wifi.ClearInputListener;
import com.pingan.wifi.CloseModalClickListener;
import com.pingan.wifi.HideProgressTask;
import com.pingan.wifi.ProgressBarRunnable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G2：BasicActivity的辅助类作用在界面框架的加载条、模态层和输入框上
 */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

	@Test
	public void helpersDriveProgressBarModalAndClearButton() {
		PAActivity activity = Robolectric.buildActivity(PAActivity.class).setup().get();
		View bar = activity.findViewById(R.id.basic_progress_bar);
		new ProgressBarRunnable(activity).run();
		assertEquals(View.VISIBLE, bar.getVisibility());
		new HideProgressTask(activity).run();
		assertEquals(View.GONE, bar.getVisibility());

		View overlay = BasicActivity.getOverlayView(activity);
		View background = BasicActivity.getOverlayBackground(activity);
		overlay.setVisibility(View.VISIBLE);
		background.setVisibility(View.VISIBLE);
		new CloseModalClickListener(activity).onClick(overlay);
		// The overlay and background only become GONE once work posted to the paused main looper
		// has run, so the clock is moved a second ahead before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.GONE, background.getVisibility());

		EditText input = new EditText(activity);
		View clear = new View(activity);
		input.addTextChangedListener(new ClearButtonWatcher(activity, input, clear));
		// Non-empty text makes the watcher show the clear view.
		input.setText("ab ");
		assertEquals(View.VISIBLE, clear.getVisibility());
		new ClearInputListener(activity, false, input).onClick(clear);
		// With false, the listener turns "ab " into "a" rather than emptying the field, and leaves
		// the cursor at the end of what is left, index 1.
		assertEquals("a", input.getText().toString());
		assertEquals(1, input.getSelectionEnd());
		new ClearInputListener(activity, true, input).onClick(clear);
		// With true, all the text goes, and the now-empty field makes the watcher hide the clear
		// view again.
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}
}
