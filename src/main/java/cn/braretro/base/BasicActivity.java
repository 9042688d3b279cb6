/*
 * Shows and hides the shared loading bar and fades out the overlay layer, all found by id in the
 * activity's layout, which must contain them.
 */
package cn.braretro.base;

import android.app.Activity;
import android.view.View;

import com.pingan.pinganwifi.R;
import com.pingan.wifi.HideViewsListener;

/**
 * 基础界面：加载条和模态层（界面框架中的basic_progress_bar、basic_overlay和basic_overlay_background）
 */
public class BasicActivity extends Activity {

	public void displayProgressBar() {
		findViewById(R.id.basic_progress_bar).setVisibility(View.VISIBLE);
	}

	public void hiddenProgressBar() {
		findViewById(R.id.basic_progress_bar).setVisibility(View.GONE);
	}

	/**
	 * 淡出模态层，结束后隐藏模态层和它的背景
	 */
	public void popModalFragment() {
		// The alpha stays at 0 after the fade, so code that shows the overlay again has to reset
		// it to 1.
		getOverlayView(this).animate().alpha(0f).setListener(new HideViewsListener(this)).start();
	}

	public static View getOverlayView(BasicActivity activity) {
		return activity.findViewById(R.id.basic_overlay);
	}

	public static View getOverlayBackground(BasicActivity activity) {
		return activity.findViewById(R.id.basic_overlay_background);
	}
}
