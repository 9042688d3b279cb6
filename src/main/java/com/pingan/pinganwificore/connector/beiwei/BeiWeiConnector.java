/*
 * Connects to the Bei Wei vendor network by taking the first card of the group, marking it active
 * and default, and handing its openid, open key and the SSID to a BeiWeiLoginTask. Disconnecting
 * runs a new task with only a logout command, and the connector reports that no access point
 * connection is needed.
 */
package com.pingan.pinganwificore.connector.beiwei;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.BeiWeiLoginTask;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiType;

public class BeiWeiConnector extends BaseConnector {

	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.BEI_WEI == vendor) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cardGroup, String ssid) {
		Logger.info(logTag + "开始连接运营商北玮网络");
		super.connect(cardGroup, ssid);
		
		// Only the first card is used, so the list must hold at least one card or get(0) throws.
		CardInfo cardInfo = cardGroup.cardList.get(0);
		cardInfo.active = true;
		this.defaultCard = cardInfo;

		// the open key is a credential and is not written to the log
		Logger.logDebug(logTag, "openid: " + cardInfo.openid + ",openkey: ***");
		new BeiWeiLoginTask(context, this).execute(new String[] {
				"BeiWeiAsyncTask.Login", cardInfo.openid, cardInfo.openKey, ssid });

	}

	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商北玮网络");
		new BeiWeiLoginTask(context, this).execute(new String[] {"BeiWeiAsyncTask.Logout"} );
	}

	@Override
	public boolean isNeedConnectToAp() {
		return false;
	}
}
