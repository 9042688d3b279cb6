/*
 * Click handler that empties the TestLayout's edit view; setText(null) leaves the field showing an
 * empty string.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.test.TestLayout;

public final class ClearInputClickListener implements View.OnClickListener
{
    final TestLayout layout;

    public ClearInputClickListener(TestLayout layout)
    {
        this.layout = layout;
    }

    public final void onClick(View v)
    {
        TestLayout.getEditView(layout).setText(null);
    }
}
