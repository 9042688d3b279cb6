/*
 * TextView that, while both it and its window are visible, schedules an ElapsedTimeTask built
 * around itself every second on its own java.util.Timer, and cancels it otherwise. The
 * window-visibility callback and setVisibility share one task field, and startTicking cancels the
 * old task before scheduling a new one, so at most one live task per view is queued.
 * recordStartTime stamps startTime with the boot clock and hands it to a SaveConnectTimeRunnable
 * through TaskRunner. The static accessors let outside code read or replace startTime and read the
 * connect time held in LocalData.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.wifi.ElapsedTimeTask;
import com.pingan.wifi.SaveConnectTimeRunnable;
import com.pingan.wifi.TaskRunner;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends TextView {
    private long startTime;
    private TimerTask task;
    private Timer timer;
    {
        // -1 marks that no start time has been recorded yet.
        startTime = -1L;
        timer = new Timer();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context) {
        super(context);
    }

    /**
     * Any window visibility other than VISIBLE stops the tick task.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
        case View.VISIBLE:
            // Window shown but view hidden: nothing is started and nothing is cancelled.
            if (getVisibility() == View.VISIBLE) {
                startTicking();
                return;
            }
            break;
        default:
            if (task != null) {
                task.cancel();
            }
            // purge removes cancelled tasks from the timer queue, so repeated start and stop
            // cycles do not leave them piling up.
            timer.purge();
            break;
        }
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && getWindowVisibility() == View.VISIBLE) {
            startTicking();
            return;
        }
        if (task != null) {
            task.cancel();
        }
        timer.purge();
    }

    private void startTicking() {
        if (task != null) {
            task.cancel();
        }
        timer.purge();
        // A cancelled TimerTask cannot be scheduled again, so each start needs a new instance;
        // delay 0 fires the first tick at once, then every 1000 ms.
        task = new ElapsedTimeTask(this);
        timer.schedule(task, 0L, 1000L);
    }

    public final void recordStartTime() {
        // elapsedRealtime counts from boot, including deep sleep, and is not affected by
        // wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        TaskRunner.execute(new SaveConnectTimeRunnable(this, startTime));
    }

    public static long getStartTime(TimerTextView view) {
        return view.startTime;
    }

    public static long loadConnectOkTime(TimerTextView view) {
        return LocalData.Factory.create().getConnectOkTime(view.getContext());
    }

    public static void setStartTime(TimerTextView view, long time) {
        view.startTime = time;
    }

    public static String formatTwoDigits(int value) {
        // Only values below 10 are padded: 7 gives "07", 42 stays "42" and 123 is returned whole.
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }
}
