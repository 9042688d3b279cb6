/*
 * Callback surface a carrier connector uses toward the SDK: it reports login and logout results,
 * card usage counts and log messages, and hands requests back to be run asynchronously.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceRequest;

import com.pingan.pinganwificore.service.Service;

/**
 * 连接器向SDK报告登录/登出结果，并借SDK执行后台请求
 */
public interface ConnectorListener {

	void onWifiStateChange(WifiType wifiType, WifiState wifiState, ErrorCode errorCode, WifiStateInfo info);

	void onWifiCardInfoChange(WifiType wifiType, int maxConnectCount, int curConnectCount);

	void onMsg(WifiType wifiType, String msg);

	void async(ResultCallback callback, ServiceRequest request, Service service);

	void async(ResultCallback callback, ServiceRequest request);
}
