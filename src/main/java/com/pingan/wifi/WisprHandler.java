/*
 * Turns login and logout results posted by WisprLoginTask into state changes on the task's
 * listener. Message what 10001 carries a login result and 10002 a logout result, with the result
 * code in arg1. The info strings are built here from arg1, and other what values are ignored.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

final class WisprHandler extends Handler {

	final WisprLoginTask task;

	WisprHandler(WisprLoginTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 解析msg.what得到连接返回值
		switch (msg.what) {
		case 10001:
			Logger.printObject("new bridge login result: " + msg.arg1);
			WifiStateInfo wisprInfo;
			switch (msg.arg1) {
			// Results 0 and 1 both count as a successful login.
			case 0:
			case 1:
				wisprInfo = new WifiStateInfo("新桥网络" + "登录成功", "", null);
				this.task.callback.onWifiStateChange(WifiType.NEW_BRIDGE,
						WifiState.ConnectedWaitValid, ErrorCode.None,
						wisprInfo);
				break;
			case -999:
				this.task.callback.onWifiStateChange(WifiType.NEW_BRIDGE,
						WifiState.ConnectFail, ErrorCode.NoSupportedAp,
						new WifiStateInfo("新桥网络" + "登录失败,AP不受支持", "", null));
				break;
			default:
				// For arg1 102, the info text ends with the timeout description and its code field
				// is "102". The value -1, posted when the login call throws, falls to the generic
				// network-error text.
				String des = "新桥网络" + "连接错误: ";
				switch (msg.arg1) {
				case 100:
					des += "认证失败(AAA返回Access REJECT)";
					break;
				case 102:
					des += "AAA错误或超时";
					break;
				case 151:
					des += "认证被忽略";
					break;
				case 201:
					des += "正在认证";
					break;
				default:
					des += "其他网络错误";
					break;
				}
				this.task.callback.onWifiStateChange(WifiType.NEW_BRIDGE,
						WifiState.ConnectFail, ErrorCode.None,
						new WifiStateInfo(des, msg.arg1 + "", null));
				break;
			}
			break;
		case 10002:
			Logger.printObject("new bridge logout result: " + msg.arg1);
			switch (msg.arg1) {
			// Only 0 is a successful logout. The -999 posted for an unexpected login state becomes
			// DisconnectFail with code "-999".
			case 0:
				this.task.callback.onWifiStateChange(WifiType.NEW_BRIDGE,
						WifiState.Disconnected, ErrorCode.None,
						new WifiStateInfo("新桥网络" + "注销成功", msg.arg1
								+ "", null));
				break;
			default:
				this.task.callback.onWifiStateChange(WifiType.NEW_BRIDGE,
						WifiState.DisconnectFail, ErrorCode.None,
						new WifiStateInfo("新桥网络" + "注销失败", msg.arg1
								+ "", null));
				break;
			}
			break;
		}
	}
}
