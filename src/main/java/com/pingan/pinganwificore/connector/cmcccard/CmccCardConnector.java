/*
 * Connects to the mobile-card network by starting a login task with the first card's number and
 * password, and disconnects by starting a logout task. connect marks that card active and stores
 * it as the default card before the task starts.
 */
package com.pingan.pinganwificore.connector.cmcccard;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.CmccCardLoginTask;
import com.pingan.wifi.Logger;

public class CmccCardConnector extends BaseConnector {

	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.CMCC_CARD == vendor) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cardGroup, String ssid) {
		Logger.info(logTag + "开始连接运营商中国移动1网络");
		super.connect(cardGroup, ssid);

		// Only the first card is used; an empty card list throws here.
		CardInfo card = cardGroup.cardList.get(0);
		card.active = true;
		this.defaultCard = card;
		
		// The task reads its arguments by position: command, card number, then password.
		new CmccCardLoginTask(context, this).execute(new String[] {
				"login", card.cardNum, card.cardPwd });
	}

	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商中国移动1网络");
		// Logout passes only the command, no card fields.
		new CmccCardLoginTask(context, this).execute(new String[] { "logout" });
	}
}
