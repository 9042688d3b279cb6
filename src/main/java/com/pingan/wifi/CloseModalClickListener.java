/*
 * Click handler that calls popModalFragment on the BasicActivity given at construction, whichever
 * view was clicked.
 */
package com.pingan.wifi;

import android.view.View;

import cn.braretro.base.BasicActivity;

public final class CloseModalClickListener implements View.OnClickListener
{
    final BasicActivity activity;

    public CloseModalClickListener(BasicActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.popModalFragment();
    }
}
