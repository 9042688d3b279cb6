/*
 * Acts as the "more" menu. It has rows that open the about, help and feedback screens, a row that
 * starts a version check, and a switch for the scan-notification preference. Each row gets its own
 * listener that receives this activity, while the switch uses ScanNotifyCheckListener. The switch
 * starts from the stored preference, and the new-version marker follows the static
 * UpdateDialog.updateAvailable flag as it was when initData ran. The current version label is
 * filled in initComp. The label and cancelCallback are exposed through static accessors for the
 * helpers.
 */
package com.pingan.pinganwifi.more;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData.Factory;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.AboutUsClickListener;
import com.pingan.wifi.CancelCallback;
import com.pingan.wifi.CheckVersionClickListener;
import com.pingan.wifi.FeedbackClickListener;
import com.pingan.wifi.HelpClickListener;
import com.pingan.wifi.MoreCancelCallback;
import com.pingan.wifi.ScanNotifyCheckListener;
import com.pingan.wifi.UpdateDialog;

public class MoreActivity extends PAActivity {
    
    private RelativeLayout questionButton;
    private RelativeLayout checkVersionButton;
    private RelativeLayout feedbackButton;
    private RelativeLayout aboutUsButton;
    /**
     * Built together with this activity and exposed to outside code through getCancelCallback.
     */
    private CancelCallback cancelCallback = new MoreCancelCallback(this);
    private Switch wifiSwitch;
    private TextView versionTextView;
    private TextView newVersionTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_more);
        setTitle("更多");
        
    }
    
    @Override
    protected final void initComp() {
        questionButton = (RelativeLayout) findViewById(R.id.more_qustion_btn);
        feedbackButton = (RelativeLayout) findViewById(R.id.more_feedback_btn);
        aboutUsButton = (RelativeLayout) findViewById(R.id.more_aboutus_btn);
        wifiSwitch = (Switch) findViewById(R.id.more_wifi_switch);
        checkVersionButton = (RelativeLayout) findViewById(R.id.more_checkversion_btn);
        versionTextView = (TextView) findViewById(R.id.more_version_textview);
        
        // Filled during view lookup rather than in initData, so the label is set as soon as the
        // view is found.
        versionTextView.setText("当前版本:" + getPackageInfo().versionName);
        newVersionTextView = (TextView) findViewById(R.id.more_hasnewversion);
    }
    
    @Override
    protected final void initListeners() {
        aboutUsButton.setOnClickListener(new AboutUsClickListener(MoreActivity.this));
        questionButton.setOnClickListener(new HelpClickListener(MoreActivity.this));
        feedbackButton.setOnClickListener(new FeedbackClickListener(MoreActivity.this));
        checkVersionButton.setOnClickListener(new CheckVersionClickListener(MoreActivity.this));
        // The switch's listener receives this activity, so it can act on behalf of the screen when
        // the user toggles it.
        wifiSwitch.setOnCheckedChangeListener(new ScanNotifyCheckListener(MoreActivity.this));
    }
    
    @Override
    protected final void initData() {
        // If listeners are already attached, setChecked calls ScanNotifyCheckListener whenever the
        // stored value differs from the switch's current state.
        wifiSwitch.setChecked(Factory.create().isScanApNotification(this));
        // Read once here, so the marker does not change while the screen stays open, even if the
        // flag is updated later.
        if (UpdateDialog.updateAvailable) {
            newVersionTextView.setVisibility(View.VISIBLE);
        } else {
            newVersionTextView.setVisibility(View.GONE);
        }
    }
    
    /**
     * These static accessors expose the version label and the update dialog's cancel callback to
     * outside helpers.
     */
    public static TextView getVersionTextView(MoreActivity activity) {
        return activity.versionTextView;
    }
    
    public static CancelCallback getCancelCallback(MoreActivity activity) {
        return activity.cancelCallback;
    }
}
