/*
 * LinearLayout that takes over a bitmap background while attached and draws it itself. The bitmap
 * is stretched to the largest width and height the layout has ever been given, so it keeps that
 * size after the layout shrinks. The background is handed back on detach.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeLayout extends LinearLayout {
    private BitmapDrawable background;
    /**
     * These only grow and are never reset, not even on detach.
     */
    private int maxWidth, maxHeight;

    public HomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: laid out at 1080×1920 and then 1080×1000, maxHeight stays 1920, so the bitmap
        // is drawn 1920 tall and its lower part is clipped.
        maxWidth = Math.max(maxWidth, r - l);
        maxHeight = Math.max(maxHeight, b - t);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bitmap background is taken over, so only dispatchDraw draws it.
        if (getBackground() instanceof BitmapDrawable) {
            background = (BitmapDrawable) getBackground();
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Handed back, so the next attach takes it again.
        if (background != null) {
            setBackgroundDrawable(background);
            background = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so they appear on top of it.
        if (background != null) {
            background.setBounds(0, 0, maxWidth, maxHeight);
            background.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
