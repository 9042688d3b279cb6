/*
 * Connects to the China Mobile network with the group's first card by starting a CmccLoginTask
 * login with its open key and the SSID. The key is kept in a field so that disconnect can send it
 * with the logout command, together with the SSID that WifiHelper reports as connected.
 */
package com.pingan.pinganwificore.connector.cmcc;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.CmccLoginTask;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiHelper;

public class CmccConnector extends BaseConnector {
	
	/**
	 * Holds the key from the last connect; it stays null until connect runs, and disconnect sends
	 * whatever it holds.
	 */
	private String openKey;
	
	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.CMCC == vendor) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cardGroup, String ssid) {
		Logger.info(logTag + "开始连接运营商中国移动网络");
		super.connect(cardGroup, ssid);

		CardInfo card = cardGroup.cardList.get(0);
		card.active = true;
		this.openKey = card.openKey;
		this.defaultCard = card;

		new CmccLoginTask(context, this, ssid).execute(new String[] {
				"login", openKey });
	}
	
	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商中国移动网络");
		new CmccLoginTask(context, this, WifiHelper.getInstance().getConnectedSsid()).execute(new String[] {
				"logout", openKey });
	}
}
