/*
 * Process-wide singleton of fixed settings: every getter returns a constant, and setChannel
 * changes none of the returned values. Timeouts are 30 s to connect, 60 s to log in and 15 s each
 * for search and wait.
 */
package com.pingan.wifi;

/**
 * SDK的超时(秒)、最低信号强度(dBm)和缓存加密用的key
 */
public final class SignalConfigProvider {

	private static final SignalConfigProvider instance = new SignalConfigProvider();

	private String channel = "";

	public static SignalConfigProvider getInstance() {
		return instance;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getStorageKey() {
		return "pawifi_sdk_storage";
	}

	public int getConnectTimeout() {
		return 30;
	}

	public int getLoginTimeout() {
		return 60;
	}

	public int getSearchTimeout() {
		return 15;
	}

	public int getWaitTimeout() {
		return 15;
	}

	public int getMinSignalLevel() {
		return -90;
	}
}
