/*
 * Click handler that ignores the clicked view and its TestLayout and asks the WifiSdk singleton to
 * disconnect.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.test.TestLayout;

public final class WifiActionClickListener implements View.OnClickListener
{
    final TestLayout layout;

    public WifiActionClickListener(TestLayout layout)
    {
        this.layout = layout;
    }

    public final void onClick(View v)
    {
        WifiSdk.getInstance().disconnect();
    }
}
