/*
 * On every global layout pass, copies the dialog content's measured size into the progress
 * overlay's layout params so the overlay covers the whole content.
 */
package com.pingan.wifi;

import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/** 布局同步监听器 */
final class LayoutSyncListener implements OnGlobalLayoutListener {

	final LoginDialog dialog;

	LayoutSyncListener(final LoginDialog dialog) {
    	this.dialog = dialog;
    }

	public final void onGlobalLayout() {
		ViewGroup.LayoutParams lp = dialog.progressView.getLayoutParams();
	   	lp.height = dialog.contentLayout.getMeasuredHeight();
	   	lp.width = dialog.contentLayout.getMeasuredWidth();
	}
}
