package com.pingan.wifi;

public interface WifiConnectCallback {
	/**
	 * 在结束后回调此方法
	 * @param needConnect 是否发起了新的连接
	 */
	void onResult(boolean needConnect);
	void onError();
}
