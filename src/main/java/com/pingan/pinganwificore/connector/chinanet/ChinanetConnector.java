/*
 * Logs in to the China Telecom network with one card of the group at a time, and moves to another
 * card when a login reports a card error. connect clears the set of tried card numbers, picks the
 * first valid card and calls loginWithCard, which marks the card used and starts a
 * WifiSessionManager login. The overridden onWifiStateChange catches CardError events and tries
 * the next valid card not yet tried, reporting ConnectFail with NoValidCard once none is left. All
 * other events go to the base class.
 */
package com.pingan.pinganwificore.connector.chinanet;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.WifiState;
import com.pingan.wifi.WifiStateInfo;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiSessionManager;

import java.util.HashSet;
import java.util.Set;

public class ChinanetConnector extends BaseConnector {
	
	/**
	 * Card numbers tried since the last connect, which the card-error fallback skips.
	 */
	private Set<String> usedCardNums = new HashSet<String>();
	/**
	 * Saved by connect only after a valid card is found; while it is null, a CardError ends in
	 * ConnectFail.
	 */
	private WifiCardGroup cardGroup = null;
	
	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.CHINA_NET == vendor) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void connect(WifiCardGroup cardGroup, String ssid) {
		Logger.info(logTag + "开始连接运营商中国电信网络");
		super.connect(cardGroup, ssid);
		// 清空已使用的列表
		usedCardNums.clear();
		// 找一张可用的卡
		CardInfo cardInfo = null;
		for (CardInfo card : cardGroup.cardList) {
			if (isCardValid(card)) {
				cardInfo = card;
				break;
			}
		}

		if (cardInfo == null) {
			onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail,
					ErrorCode.NoValidCard, new WifiStateInfo("无可用的卡", "", null));
			return;
		}

		// 保存当前卡组
		this.cardGroup = cardGroup;
		cardInfo.active = true;
		usedCardNums.add(cardInfo.cardNum);
		loginWithCard(cardInfo);
	}
	
	/**
	 * 使用一张卡进行登录
	 */
	private void loginWithCard(CardInfo card) {
		this.defaultCard = card;
		// Setting used to 1 makes isCardValid reject this card for as long as the field stays
		// non-zero, in this attempt and in later connect calls.
		card.used = 1;
		
		onWifiStateChange(WifiType.CHINA_NET, WifiState.Connecting,
				ErrorCode.LoginToSupplier, new WifiStateInfo("", "",
						defaultCard));
		new WifiSessionManager(context, this).execute(new String[] {
				"login", card.cardNum, card.cardPwd });
	}

	@Override
	public void disconnect() {
		Logger.info(logTag + "开始断开运营商中国电信网络");
		new WifiSessionManager(context, this).execute(new String[] { "logout" });
	}

	@Override
	public boolean hasValidCard(WifiCardGroup cardGroup) {
		return super.hasValidCard(cardGroup);
	}

	@Override
	public boolean isNeedChangeCard() {
		return true;
	}
	
	@Override
	public void onWifiStateChange(WifiType vendor, WifiState wifiState,
			ErrorCode errorCode, WifiStateInfo wifiStateInfo) {
		// 如果是卡错误，尝试换另一张卡连接
		if (vendor == WifiType.CHINA_NET &&
				wifiState == WifiState.CardError) {
			// A CardError that arrives before any connect has found a card has no group to search.
			if (cardGroup == null) {
				onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail,
						ErrorCode.NoValidCard,
						new WifiStateInfo("第二次尝试连接，但未找到可用的卡", "", null));
				return;
			}

			CardInfo cardInfo = null;
			for (CardInfo card : cardGroup.cardList) {
				// Example: with cards A, B and C, connect tries A; the first CardError picks B,
				// the second picks C, and the third finds no card and reports ConnectFail.
				if (isCardValid(card) &&
						!usedCardNums.contains(card.cardNum)) {
					cardInfo = card;
					break;
				}
			}

			if (cardInfo == null) {
				onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail,
						ErrorCode.NoValidCard,
						new WifiStateInfo("第二次尝试连接，但未找到可用的卡", "", null));
				return;
			}

			cardInfo.active = true;
			usedCardNums.add(cardInfo.cardNum);
			loginWithCard(cardInfo);
		} else {
			super.onWifiStateChange(vendor, wifiState, errorCode, wifiStateInfo);
		}	
	}
	

	
	@Override
	public void cancelConnect() {
		super.cancelConnect();
		
		Logger.info(logTag + "开始断开运营商中国电信网络");
		// The base cancellation runs first, then a new session manager is sent the cancel command.
		new WifiSessionManager(context, this).execute(new String[] { "cancel" });
	}
	
	@Override
	public boolean isCardValid(CardInfo card) {
		// A card that loginWithCard has already marked with used 1 is rejected before the base
		// rules are checked.
		if (card.used != 0) {
			return false;
		}
		return super.isCardValid(card);
	}
}
