/*
 * Shows the installed version and, for any configuration other than production, an extra build
 * line. That line joins the channel id, the config tag, the build count and the build time with
 * dots. versionTextView is bound in initComp and filled in initData, so initComp must run first.
 */
package com.pingan.pinganwifi.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.PackageInfoUtils;

public class AboutUsActivity extends PAActivity{
	
	private TextView versionTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");
		
	}

	@Override
	protected final void initComp() {
		versionTextView = (TextView) findViewById(R.id.aboutus_version_textview);
        final TextView buildInfoView = (TextView) findViewById(R.id.build_info);
        String configTag = ConfigXmlLoader.getValue("CONFIG_TAG");

        // The comparison ignores case, so "PRD" also hides the build line. A null tag takes the
        // else branch, and the format prints it as "null".
        if ("prd".equalsIgnoreCase(configTag)) {
            buildInfoView.setVisibility(View.GONE);
        } else {
            // Channel "c1", tag "test", count "12" and time "t0" give "c1.test.12.t0".
            String info = String.format("%s.%s.%s.%s",
                    PackageInfoUtils.getChannelId(this), configTag,
                    ConfigXmlLoader.getValue("BuildCount"),
                    ConfigXmlLoader.getValue("BuildTime"));
            buildInfoView.setText(info);
        }
	}

	@Override
	protected final void initListeners() {
		
	}

	@Override
	protected final void initData() {
		versionTextView.setText("版本 " + getPackageInfo().versionName);
	}

}
