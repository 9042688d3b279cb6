/*
 * Switches the TestLayout's edit view between VISIBLE and GONE and relabels the show button to
 * match: show when hidden, hide when shown.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.test.TestLayout;

public final class ToggleVisibilityClickListener implements View.OnClickListener
{
    final TestLayout layout;

    public ToggleVisibilityClickListener(TestLayout layout)
    {
        this.layout = layout;
    }

    public final void onClick(View v)
    {
        if (TestLayout.getEditView(layout).getVisibility() == View.VISIBLE)
        {
            TestLayout.getEditView(layout).setVisibility(View.GONE);
            TestLayout.getShowButton(layout).setText("显示");
        }
        else
        {
            TestLayout.getEditView(layout).setVisibility(View.VISIBLE);
            TestLayout.getShowButton(layout).setText("隐藏");
        }
    }
}
