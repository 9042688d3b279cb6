/*
 * Acts only while a search is still flagged, so it does nothing once scan results have ended the
 * search.
 */
package com.pingan.wifi;

/**
 * 搜索超时：扫描结果未到时按当前列表结束搜索
 */
final class SearchTimeoutTask implements Runnable {

	final WifiSdk sdk;

	SearchTimeoutTask(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (sdk.searchingWifi) {
			NetworkChangeHandler.endSearch(sdk);
		}
	}
}
