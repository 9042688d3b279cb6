/*
 * Connects to the China Unicom network by marking the group's first card active and default, then
 * passing its number, password, area code, a fixed argument and uid to a ChinaUnicomLoginTask
 * login. Disconnect runs a new task with a logout command and a fixed number.
 */
package com.pingan.pinganwificore.connector.chinaunicom;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.ChinaUnicomLoginTask;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.Logger;

public class ChinaUnicomConnector extends BaseConnector {
	
	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.CHINA_UNICOM == vendor) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cardGroup, String ssid) {
		// 填写账号密码，开始登录
		Logger.info(logTag + "开始连接运营商中国联通网络");
		super.connect(cardGroup, ssid);

		// Only the first card is used; an empty list makes get(0) throw.
		CardInfo card = cardGroup.cardList.get(0);
		card.active = true;
		this.defaultCard = card;
		new ChinaUnicomLoginTask(context, this).execute(new String[] { "login",
				card.cardNum, card.cardPwd, card.areaCode, "6", card.uid });
	}
	
	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商中国联通网络");
		new ChinaUnicomLoginTask(context, this).execute(new String[] { "logout",
				"13000000000" });
	}
	
}
