/*
 * Calls displayProgressBar on the given BasicActivity when run, so the call can be handed to
 * anything that runs a Runnable.
 */
package com.pingan.wifi;

import cn.braretro.base.BasicActivity;

public final class ProgressBarRunnable implements Runnable {
    
    final BasicActivity activity;
    
    public ProgressBarRunnable(BasicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.displayProgressBar();
    }

}
