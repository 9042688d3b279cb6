/*
 * Handles a tap on the agree control: it saves agreement for the given protocol screen in local
 * data, then has that screen push the main Wi-Fi activity.
 */
package com.pingan.wifi;

import android.view.View;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.home.UserProtocol;

public final class AgreeProtocolListener implements View.OnClickListener {

	final UserProtocol protocol;

	public AgreeProtocolListener(UserProtocol protocol) {
		this.protocol = protocol;
	}

	@Override
	public final void onClick(View v) {
		LocalData.Factory.create().setAgreementProtocol(protocol,
				true);
		protocol.pushActivity(PingAnWifiActivity.class, true);
	}

}
