/*
 * Maps logout codes from ChinaUnicomLoginTask to listener states: 0 becomes DisconnectFail and 1
 * becomes Disconnected. Other codes are ignored, and so is every code when no listener is set.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

final class ChinaUnicomLogoutResultHandler extends Handler {
	
	final ChinaUnicomLoginTask task;

	ChinaUnicomLogoutResultHandler(ChinaUnicomLoginTask chinaUnicomLoginTask) {
		task = chinaUnicomLoginTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(task.callback == null) {
			return;
		}
		// Code 0 arrives both when no host is saved and when the logout request throws.
		switch(msg.what) {
		case 0:
			task.callback.onWifiStateChange(task.operator, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("主机错误", "", null));
			break;
		case 1:
			task.callback.onWifiStateChange(task.operator, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("退出成功", "", null));
			break;
		default:
			break;
		}
	}
}
