/*
 * Serves PINGAN_NET networks without any portal exchange. connect reports ConnectedWaitValid and
 * disconnect reports Disconnected straight to the delegate, both with ErrorCode.None and empty
 * state info. Each card counts as valid here, while hasValidCard defers to the base class.
 */
package com.pingan.pinganwificore.connector.pingannet;

import android.util.Log;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiState;
import com.pingan.wifi.WifiStateInfo;
import com.pingan.wifi.WifiType;

public class PinganNetConnector extends BaseConnector {

	@Override
	public boolean isSupportVendor(WifiType vendorType) {
		if (vendorType == WifiType.PINGAN_NET) {
			return true;
		}
		return false;
	}

	@Override
	public void connect(WifiCardGroup cards, String ssid) {
		super.connect(cards, ssid);
		Log.d(logTag, "开始连接平安网络");

		// The state change is delivered synchronously on the caller's thread before connect
		// returns, right after the base class has run.
		this.delegate.onWifiStateChange(WifiType.PINGAN_NET,
				WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo(
						"", "",null));
	}

	@Override
	public void disconnect() {
		// 平安网络没有门户，直接报告已断开
		this.delegate.onWifiStateChange(WifiType.PINGAN_NET,
				WifiState.Disconnected, ErrorCode.None, new WifiStateInfo(
						"", "",null));
	}

	@Override
	public boolean hasValidCard(WifiCardGroup cards) {
		return super.hasValidCard(cards);
	}

	@Override
	public boolean isCardValid(CardInfo card) {
		// Every card is accepted, including null, because no field is read.
		return true;
	}
}
