/*
 * Orders hotspots for display with the currently connected one first.
 */
package com.pingan.wifi;

import java.util.Comparator;

/**
 * 当前已连接的ssid排最前，其余按WifiSdk.compareSsid
 */
final class SsidComparator implements Comparator<WifiHotspot> {

	final WifiSdk sdk;
	final String currentSsid;

	SsidComparator(WifiSdk sdk, String currentSsid) {
		this.sdk = sdk;
		this.currentSsid = currentSsid;
	}

	@Override
	public int compare(WifiHotspot lhs, WifiHotspot rhs) {
		// If both or neither match the current SSID, compareSsid decides; e.g. with current X, X
		// sorts before A, while A and B keep compareSsid order.
		boolean lhsCurrent = lhs.ssid.equals(currentSsid);
		if (lhsCurrent != rhs.ssid.equals(currentSsid)) {
			return lhsCurrent ? -1 : 1;
		}
		return WifiSdk.compareSsid(lhs, rhs);
	}
}
