/*
 * Default connector that vendor connectors extend: init stores the context and the listener that
 * every callback is forwarded to, connect records the SSID and clears the cancelled flag, and
 * cancelConnect sets it. While cancelled, wifi state changes are dropped, but card-info, message
 * and async calls still reach the listener. isSupportVendor returns false here, so hasValidCard is
 * false unless a subclass claims a type.
 */
package com.pingan.pinganwificore.connector;

import android.content.Context;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.ResultCallback;
import com.pingan.wifi.Connector;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.WifiStateInfo;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.WifiState;
import com.pingan.wifi.WifiType;

import java.util.Date;

public class BaseConnector implements Connector, ConnectorListener {
	protected static String logTag = "WifiSdk";
	protected Context context;
	protected ConnectorListener delegate;
	protected String ssid;
	/**
	 * Filled into outgoing state info when it carries no card; nothing in this class assigns it.
	 */
	protected CardInfo defaultCard;
	/**
	 * Set by cancelConnect and reset by connect; only onWifiStateChange consults it.
	 */
	protected boolean cancelled;

	public BaseConnector() {
		this.cancelled = false;
	}

	@Override
	public boolean isSupportVendor(WifiType wifiType) {
		return false;
	}

	@Override
	public void init(Context context, ConnectorListener delegate,
			String[] configParams) {
		this.context = context;
		this.delegate = delegate;
	}

	@Override
	public void connect(WifiCardGroup connectParams, String ssid) {
        this.ssid = ssid;
        this.cancelled = false;
	}

    @Override
    public void disconnect() {
    }

    @Override
    public boolean hasValidCard(WifiCardGroup connectParams) {
		if (!isSupportVendor(connectParams.getWifiType())) {
			return false;
		}
		if (connectParams.cardList.size() <= 0) {
			return false;
		}
		boolean retVal = false;
		for (CardInfo card : connectParams.cardList) {
			if (isCardValid(card)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * expire is compared with epoch milliseconds; 0 or a negative value means no expiry. Example:
	 * expire 0 is valid, and an expire one second in the past is not.
	 */
	public boolean isCardValid(CardInfo card) {
		if (card.expire <= 0) {
			return true;
		}
		long now = new Date().getTime();
		if (card.expire > now) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isNeedConnectToAp() {
		return true;
	}

	@Override
	public boolean isNeedChangeCard() {
		return true;
	}

	@Override
	public void onWifiStateChange(WifiType wifiType, WifiState wifiState,
			ErrorCode errorCode, WifiStateInfo wifiStateInfo) {
		if (cancelled)
			return;
		if (wifiState == WifiState.ConnectedWaitValid
				|| wifiState == WifiState.ConnectFail) {
			// Only for ConnectedWaitValid and ConnectFail is defaultCard substituted, and only
			// when the state info has no card of its own.
			if (wifiStateInfo.cardInfo == null && defaultCard != null) {
				wifiStateInfo.cardInfo = defaultCard;
			}
		}
		// Requires init to have set delegate before any callback arrives.
		delegate.onWifiStateChange(wifiType, wifiState, errorCode,
				wifiStateInfo);
	}

	@Override
	public void onWifiCardInfoChange(WifiType wifiType, int maxConnectCount,
			int curConnectCount) {
		delegate.onWifiCardInfoChange(wifiType, maxConnectCount,
				curConnectCount);
	}

	@Override
	public void onMsg(WifiType wifiType, String msg) {
		delegate.onMsg(wifiType, msg);
	}

	@Override
	public void async(ResultCallback handler, ServiceRequest request,
			Service service) {
		delegate.async(handler, request, service);
	}

	@Override
	public void async(ResultCallback handler, ServiceRequest request) {
		delegate.async(handler, request);
	}

	@Override
	public boolean isMustGetCardFromServer() {
		return false;
	}
	
	@Override
	public void cancelConnect() {
		cancelled = true;
	}
}
