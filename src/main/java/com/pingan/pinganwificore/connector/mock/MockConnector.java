/*
 * Simulates a carrier connection for testing, with no real network work. init reads up to seven
 * positional parameters that pick the carrier type, the answers to isNeedConnectToAp, isCardValid
 * and isNeedChangeCard, and the result modes for login, logout and connect. connect and disconnect
 * each build a MockConnectTask from three outcomes drawn through parseMockResult at call time,
 * then run "login" or "logout". Without init the defaults hold: type NO, AP needed, no validation,
 * no card change, and random outcomes.
 */
package com.pingan.pinganwificore.connector.mock;

import android.content.Context;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.MockConnectTask;
import com.pingan.wifi.StringUtils;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiType;

import java.util.Random;

public class MockConnector extends BaseConnector {

	private String supplierName = "";
	private WifiType wifiType = WifiType.NO;
	private boolean needConnectToAp = true;
	private boolean needValidateCard = false;
	private boolean needChangeCard = false;

	private String loginResultMode = "0";
	private String logoutResultMode = "0";
	private String connectResultMode = "0";

	// "1" always succeeds, "2" always fails, anything else succeeds about 80% of the time
	private static boolean parseMockResult(String mode) {
		if ("1".equals(mode)) {
			return true;
		}
		if ("2".equals(mode)) {
			return false;
		}
		Random random = new Random();
		// nextInt(1000) yields 0 to 999, and "<= 800" accepts 801 of those values, so the success
		// chance is 80.1%.
		int num = random.nextInt(1000);
		if (num <= 800) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSupportVendor(WifiType vendorType) {
		// Only the single type taken from params[0] matches, and before init that type is
		// WifiType.NO.
		return vendorType == wifiType;
	}

	@Override
	public void connect(WifiCardGroup cards, String ssid) {
		super.connect(cards, ssid);

		Logger.info(logTag + "开始模拟连接运营商[" + wifiType.nickname + "]网络");

		// The group's first card becomes the default and is marked active, so the list must not be
		// empty.
		CardInfo card = cards.cardList.get(0);
		card.active = true;
		this.defaultCard = card;

		// Each outcome is drawn separately, so in random mode login can succeed while connect
		// fails.
		MockConnectTask task = new MockConnectTask(this, wifiType,
				parseMockResult(this.loginResultMode),
				parseMockResult(this.logoutResultMode),
				parseMockResult(this.connectResultMode));
		task.execute("login");
	}

	@Override
	public void disconnect() {
		Logger.info(logTag + "开始模拟断开运营商[" + wifiType.nickname + "]网络");
		// Logout draws fresh outcomes rather than reusing the ones drawn in connect.
		MockConnectTask task = new MockConnectTask(this, wifiType,
				parseMockResult(this.loginResultMode),
				parseMockResult(this.logoutResultMode),
				parseMockResult(this.connectResultMode));
		task.execute("logout");
	}

	@Override
	public void cancelConnect() {
	}

	@Override
	public void init(Context context, ConnectorListener delegate,
			String[] params) {
		super.init(context,delegate, params);
		
		// A null array keeps every default, and an empty entry keeps the default for its position;
		// for example, {"X", "", "1"} leaves needConnectToAp true and sets needValidateCard.
		if (params!=null) {
			for (int i = 0; i < params.length; i++) {
				String param = params[i];
				if (StringUtils.isEmpty(param)) {
					continue;
				}
				param = param.trim();

				// Position decides meaning: 0 supplier name, 1 to 3 flags, 4 to 6 result modes;
				// entries past index 6 are ignored.
				if (i == 0) {
					this.supplierName = param.trim();
					this.wifiType = SupplierConfig
							.getWifiTypeByName(this.supplierName);
				} else if (i == 1) {
					// Only the exact text "1" turns a flag on, so "0", "true" or "yes" all give
					// false.
					this.needConnectToAp = "1".equals(param);
				} else if (i == 2) {
					this.needValidateCard = "1".equals(param);
				} else if (i == 3) {
					this.needChangeCard = "1".equals(param);
				} else if (i == 4) {
					this.loginResultMode = param;
				} else if (i == 5) {
					this.logoutResultMode = param;
				} else if (i == 6) {
					this.connectResultMode = param;
				}
			}
		}
		
	}

	@Override
	public boolean isCardValid(CardInfo card) {
		// With validation off, every card passes and the base checks are skipped.
		if (this.needValidateCard) {
			return super.isCardValid(card);
		}
		return true;
	}

	@Override
	public boolean isNeedConnectToAp() {
		return this.needConnectToAp;
	}

	@Override
	public boolean isNeedChangeCard() {
		return this.needChangeCard;
	}
}
