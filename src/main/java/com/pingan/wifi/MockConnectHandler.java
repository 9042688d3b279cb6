/*
 * Turns the result codes posted by MockConnectTask into state changes on that task's listener,
 * logging each one first. Codes 100 to 103 map to login success, login failure, logout success and
 * logout failure, and any other what value is ignored. The handler is built with no looper
 * argument, so it runs on the thread whose looper was current when the task was constructed.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

final class MockConnectHandler extends Handler {

	final MockConnectTask task;

	MockConnectHandler(MockConnectTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 解析msg.what得到连接返回值
		switch (msg.what) {
		case 100:
			// 登录成功
			Logger.printObject("模拟[" + task.wifiType.nickname + "]，登录成功！");
			task.callback.onWifiStateChange(task.wifiType,
					WifiState.ConnectedWaitValid, ErrorCode.None,
					new WifiStateInfo("", "", null));
			break;
		case 101:
			// 登录失败
			Logger.printObject("模拟[" + task.wifiType.nickname + "]，登录失败！");
			task.callback.onWifiStateChange(task.wifiType,
					WifiState.ConnectFail, ErrorCode.None,
					new WifiStateInfo("", "", null));
			break;
		case 102:
			// 登出成功
			Logger.printObject("模拟[" + task.wifiType.nickname + "]，登出成功！");
			task.callback.onWifiStateChange(task.wifiType,
					WifiState.Disconnected, ErrorCode.None, new WifiStateInfo(
							"", "", null));
			break;
		case 103:
			// 登出失败
			Logger.printObject("模拟[" + task.wifiType.nickname + "]，登出失败！");
			task.callback.onWifiStateChange(task.wifiType,
					WifiState.DisconnectFail, ErrorCode.None,
					new WifiStateInfo("", "", null));
			break;
		}
	}
}
