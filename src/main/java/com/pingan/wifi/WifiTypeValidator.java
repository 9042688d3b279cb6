/*
 * Decides whether an SSID is valid for a given WifiType.
 */
package com.pingan.wifi;

/**
 * 用于判断wifi的类型
 */
public interface WifiTypeValidator {
	boolean isWifiTypeValid(String ssid, WifiType wifiType);
}
