/*
 * Connects to and disconnects from the NEW_BRIDGE carrier network through WisprLoginTask. connect
 * marks the group's first card active and starts a "login" run with the SSID and that card's
 * number and password. disconnect starts a "logout" run that passes no card or SSID.
 */
package com.pingan.pinganwificore.connector.newbridge;

import android.os.Handler;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WisprLoginTask;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiType;

public class NewBridgeConnector extends BaseConnector {
	
	private Handler handler = new Handler();
	
	@Override
	public boolean isSupportVendor(WifiType vendorType) {
		if (WifiType.NEW_BRIDGE == vendorType) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cards, String ssid) {
		Logger.info(logTag + "开始连接运营商新桥网络");
		
		super.connect(cards, ssid);
		
		// The first card is always the one used, so the list must hold at least one card.
		CardInfo card = cards.cardList.get(0);
		card.active = true;
		this.defaultCard = card;
		
		WisprLoginTask task = new WisprLoginTask(this.context,this);
		task.execute("login",ssid,card.cardNum,card.cardPwd);
	}

	@Override
	public boolean isNeedChangeCard() {
		return false;
	}

	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商新桥网络");
		
		WisprLoginTask task = new WisprLoginTask(this.context,this);
		// Logout gets neither the card nor the SSID from this class.
		task.execute("logout");
	}

}
