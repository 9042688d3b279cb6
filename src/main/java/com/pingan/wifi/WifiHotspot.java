/*
 * Mutable scan entry; toString prefers the platform ScanResult's text and falls back to the bare
 * ssid.
 */
package com.pingan.wifi;

import android.net.wifi.ScanResult;

/**
 * 扫描得到的AP信息，包含信号强度、类型等
 */
public final class WifiHotspot {
	public String ssid;
	public String bssid;
	public int signalLevel;
	public WifiType wifiType;
	public ScanResult scanResult;

	@Override
	public final String toString() {
		if(scanResult!=null)
			return scanResult.toString();
		return ssid;
	}
}
