/*
 * A Serializable group of CardInfo entries that share one Wi-Fi type. The type is stored by name
 * and turned into a WifiType through SupplierConfig.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * WiFi卡密组
 * 
 */

public final class WifiCardGroup implements Serializable {

	private static final long serialVersionUID = -5259707842796813983L;
	public String wifiType;
	public List<CardInfo> cardList = new ArrayList<CardInfo>();

	/**
	 * The WifiType is looked up from the stored name on every call, not cached.
	 */
	public WifiType getWifiType() {
		return SupplierConfig.getWifiTypeByName(wifiType);
	}
}
