package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A3：协议页显示协议，同意后记住并进入首页
 */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolTest {

	@Test
	public void agreeIsRememberedAndOpensHome() {
		UserProtocol activity = Robolectric.buildActivity(UserProtocol.class).setup().get();
		File page = new File(Environment.getExternalStorageDirectory(), "pawifi/agreement_android.html");
		assertTrue(page.exists());
		WebView webView = (WebView) activity.findViewById(R.id.protocol2_webView);
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith(page.getPath()));
		assertFalse(LocalData.Factory.create().isAgreementProtocol(activity));

		activity.findViewById(R.id.protocol2_button).performClick();

		assertTrue(LocalData.Factory.create().isAgreementProtocol(activity));
		assertEquals("com.pingan.pinganwifi.home.PingAnWifiActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
