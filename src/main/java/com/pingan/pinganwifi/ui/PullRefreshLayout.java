/*
 * LinearLayout that does pull-to-refresh by scrolling its own content. A vertical drag past the
 * touch slop is taken from the children and moves the content by half the finger movement; pulling
 * down makes scrollY negative. When the pull reaches the header height, needRefresh is set and the
 * arrow flips. On release a Scroller animates back to restPosition, and setRefreshing(true) runs
 * if needRefresh is still set, swapping the arrow for the progress bar until setRefreshing(false).
 * dispatchDraw also draws a vertical line over the gap the pull opens.
 */
package com.pingan.pinganwifi.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.wifi.EmptyMarker;
import com.pingan.wifi.ViewUtils;

public class PullRefreshLayout extends LinearLayout {

    private static final String TAG = PullRefreshLayout.class.getSimpleName();

    /**
     * True while the pull is at or past the threshold; it decides on release whether a refresh
     * starts and is cleared on each ACTION_DOWN.
     */
    private boolean needRefresh;

    /**
     * While true, both arrow animations return at once, so the progress bar stays shown.
     */
    private boolean refreshing;

    /**
     * Whether the current gesture has passed the slop and begun moving the content.
     */
    private boolean scrolled;

    /**
     * Y of the ACTION_DOWN or of the last move that scrolled the content.
     */
    private float lastTouchY;

    private int touchSlop;

    private ProgressBar progressBar;

    private ImageView arrowView;

    private TextView tipText;

    private Scroller scroller;

    /**
     * Scroll position at rest; starts at 0 and nothing here changes it.
     */
    private int restPosition;

    /**
     * Horizontal shift of the drawn line from the centre.
     */
    private int lineOffset;

    private Paint linePaint;

    private EmptyMarker refreshListener;

    private ObjectAnimator arrowAnimator;

    /**
     * Pull distance needed to arm a refresh, refreshed on every layout.
     */
    private int maxPullHeight;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint = new Paint();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        arrowView = (ImageView)findViewById(R.id.arrow);
        tipText = (TextView)findViewById(R.id.tip);
        // Starts the content at rest, with the header out of view.
        scrollTo(0, restPosition);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The threshold is the height of the header that holds the progress bar, arrow and tip.
        maxPullHeight = ((View) progressBar.getParent()).getHeight();
    }

    public void setOnRefreshListener(EmptyMarker refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        Log.d(TAG, "setRefreshing " + refreshing + ",refreshing:" + this.refreshing);
        // Repeating the current state is ignored, so animations are not restarted.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) {
            refreshAnimation();
        } else {
            // The arrow is set from the current scroll, since the content may still be pulled past
            // the threshold when a refresh ends.
            resetArrowStatus();
        }
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, which ends the invalidate loop.
        if (scroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int xPosition = (getWidth() / 2) + lineOffset;
        // Canvas coordinates are the content's, so the line runs from the content's top edge to
        // the top of the visible area, which is the gap a pull opens.
        canvas.drawLine(xPosition, 0, xPosition, getScrollY(), linePaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The result from super is kept; this only adds interception, never removes it.
        boolean intercept = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        float y = ev.getY();
        Log.d(TAG, "onInterceptTouchEvent " + action + ",y:" + y);
        // The mask drops the pointer-index bits so multi-touch actions still match.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                lastTouchY = y;
                scrolled = false;
                // Per-gesture state is reset here and in onTouchEvent, since the down may go to a
                // child or come straight to this view.
                needRefresh = false;
                break;
            case MotionEvent.ACTION_MOVE :
                if (!intercept) {
                    float delta = Math.abs(y - lastTouchY);
                    // Example: with a slop of 16 px, a 10 px move leaves events with the child,
                    // while 16 px or more sends the rest of the gesture to onTouchEvent.
                    if (delta >= touchSlop) {
                        intercept = true;
                    }
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        boolean handled = super.onTouchEvent(event);
        Log.d(TAG, "onTouchEvent " + action + ",y:" + getScrollY()
                + ",handled:" + handled + ",scrolled:" + scrolled);
        switch(action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                lastTouchY = event.getY();
                scrolled = false;
                needRefresh = false;
                break;
            case MotionEvent.ACTION_MOVE :
                // Inverted and halved: a finger moving down 40 px gives (y0 - (y0 + 40)) / 2 =
                // -20, and scrollBy(0, -20) moves the content down 20 px.
                int distance = (int)(lastTouchY - y) / 2;
                // lastTouchY moves only when the content scrolls, so small moves below the slop
                // add up until they cross it.
                if (scrolled) {
                    lastTouchY = y;
                    scrollBy(0, distance);
                    changeArrowStatus();
                } else {
                    float delta = Math.abs(y - lastTouchY);
                    if (delta >= touchSlop) {
                        scrolled = true;
                        lastTouchY = y;
                        // This first move skips changeArrowStatus; the arrow is updated from the
                        // next move on.
                        scrollBy(0, distance);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                int scrollY = getScrollY();
                // Animates back over 250 ms; for example, from scrollY -300 with rest 0 it scrolls
                // by +300, and computeScroll applies each step.
                scroller.startScroll(0, scrollY, 0, restPosition - scrollY, 250);
                invalidate();
                // needRefresh here is whatever the last move left it as.
                if (needRefresh) {
                    setRefreshing(true);
                }
                break;
        }
        // Always consumes, so the later moves and the up of this gesture keep coming here.
        return true;
    }

    private int getMaxPullHeight() {
        return maxPullHeight;
    }

    private void changeArrowStatus() {
        // The pulled distance as a positive number.
        int y = -getScrollY();
        int h = getMaxPullHeight();
        Log.d(TAG,"changeArrowStatus needRefresh:" + needRefresh + ",y:" + y + ",h:" + h);
        // Only a crossing of the threshold changes state. With h = 150, going from 149 to 151
        // flips the arrow up; dropping back to 140 flips it down.
        if (!needRefresh && y >= h) {
            needRefresh = true;
            arrowUpAnimation();
        } else if (needRefresh && y < h){
            needRefresh = false;
            arrowDownAnimation();
        }
    }

    private void resetArrowStatus() {
        int y = -getScrollY();
        int h = getMaxPullHeight();
        Log.d(TAG,"resetArrowStatus needRefresh:" + needRefresh + ",y:" + y + ",h:" + h);
        // Unlike changeArrowStatus, this always sets the arrow to match the position, whatever
        // needRefresh was.
        if (y >= h) {
            arrowUpAnimation();
            needRefresh = true;
        } else if (y < h) {
            arrowDownAnimation();
            needRefresh = false;
        }
    }

    /**
     * Shows the spinner in place of the arrow.
     */
    private void refreshAnimation() {
        Log.d(TAG, "refreshAnimation");
        tipText.setText(R.string.ap_refresh_tip3);
        ViewUtils.setVisibility(progressBar, View.VISIBLE);
        ViewUtils.setVisibility(arrowView, View.GONE);
    }

    private void arrowUpAnimation() {
        Log.d(TAG, "arrowUpAnimation refreshing:" + refreshing);
        if (refreshing) return;
        // The previous animator is cancelled and the new one starts from the current rotation, so
        // an interrupted flip turns back smoothly.
        if (arrowAnimator != null) arrowAnimator.cancel();
        float rotation = arrowView.getRotation();
        PropertyValuesHolder rotationPvh = PropertyValuesHolder.ofFloat("rotation", rotation, -180);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(arrowView, rotationPvh);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        arrowAnimator = animator;
        tipText.setText(R.string.ap_refresh_tip2);
        ViewUtils.setVisibility(progressBar, View.GONE);
        ViewUtils.setVisibility(arrowView, View.VISIBLE);
    }

    private void arrowDownAnimation() {
        Log.d(TAG, "arrowDownAnimation refreshing:" + refreshing);
        if (refreshing) return;
        if (arrowAnimator != null) arrowAnimator.cancel();
        float rotation = arrowView.getRotation();
        PropertyValuesHolder rotationPvh = PropertyValuesHolder.ofFloat("rotation", rotation, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(arrowView, rotationPvh);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        arrowAnimator = animator;
        tipText.setText(R.string.ap_refresh_tip);
        ViewUtils.setVisibility(progressBar, View.GONE);
        ViewUtils.setVisibility(arrowView, View.VISIBLE);
    }
}
