package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.wifi.ElapsedTimeTask;
import com.pingan.wifi.SaveConnectTimeRunnable;
import com.pingan.wifi.TaskRunner;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows elapsed time, ticking once a second only while both the window and this view are visible.
 */
public class TimerTextView extends TextView {
    private long startTime;
    private TimerTask task;
    private Timer timer;
    {
        // -1 means no start time has been recorded yet.
        startTime = -1L;
        timer = new Timer();
    }

    public TimerTextView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    public TimerTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public TimerTextView(Context context) {
        super(context);
    }

    /**
     * 0 is VISIBLE; any other window visibility stops the tick task.
     */
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        switch (i) {
        case 0:
            if (getVisibility() == 0) {
                startTicking();
                return;
            }
            break;
        default:
            if (task != null) {
                task.cancel();
            }
            timer.purge();
            break;
        }
    }

    public void setVisibility(int i) {
        super.setVisibility(i);
        if (i == 0 && getWindowVisibility() == 0) {
            startTicking();
            return;
        }
        if (task != null) {
            task.cancel();
        }
        timer.purge();
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each start builds a new one. Cancelling
     * the previous task first keeps only one tick running.
     */
    private void startTicking() {
        if (task != null) {
            task.cancel();
        }
        timer.purge();
        task = new ElapsedTimeTask(this);
        timer.schedule(task, 0L, 1000L);
    }

    public final void recordStartTime() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        TaskRunner.execute(new SaveConnectTimeRunnable(this, startTime));
    }

    public static long getStartTime(TimerTextView view) {
        return view.startTime;
    }

    public static long loadConnectOkTime(TimerTextView timertextview) {
        return LocalData.Factory.create(). getConnectOkTime(timertextview.getContext());
    }

    public static void setStartTime(TimerTextView view, long l) {
        view.startTime = l;
    }

    /**
     * Pads single digits, so 7 gives "07" and 12 gives "12".
     */
    public static String formatTwoDigits(int i) {
        return i >= 10 ? (new StringBuilder()).append(i).toString() : (new StringBuilder("0")).append(i).toString();
    }
}
