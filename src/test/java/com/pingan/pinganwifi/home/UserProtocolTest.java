/*
 * Checks the agreement screen from start to finish. After setup, its WebView has loaded the
 * bundled asset page and LocalData shows no agreement yet. Clicking the agree button must set that
 * stored flag, start the home activity and finish the protocol screen.
 */
package com.pingan.pinganwifi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;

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
		// 协议页取自应用自带的assets，不读别的应用也能写的外部存储
		WebView webView = (WebView) activity.findViewById(R.id.protocol2_webView);
		assertEquals("file:///android_asset/agreement_android.html", shadowOf(webView).getLastLoadedUrl());
		// Asserting false before the click shows that the later true comes from the button press
		// alone.
		assertFalse(LocalData.Factory.create().isAgreementProtocol(activity));

		activity.findViewById(R.id.protocol2_button).performClick();

		assertTrue(LocalData.Factory.create().isAgreementProtocol(activity));
		assertEquals("com.pingan.pinganwifi.home.PingAnWifiActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
