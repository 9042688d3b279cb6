package com.pingan.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import cn.braretro.base.BasicActivity;

/**
 * 动画结束时隐藏View的监听类
 * 
 */

public final class HideViewsListener extends AnimatorListenerAdapter {

	final BasicActivity activity;

	public HideViewsListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// GONE, so the overlay and its background stop taking layout space once the animation
		// ends.
		BasicActivity.getOverlayView(this.activity).setVisibility(View.GONE);
		BasicActivity.getOverlayBackground(this.activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

}
