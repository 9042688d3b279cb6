/*
 * Turns login result codes posted by ChinaUnicomLoginTask into listener state changes on the
 * handler's thread. Code 1 also sends the connect request, using the card number and uid that the
 * task stores statically.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ChinaUnicomConnectResultHandler extends Handler {
	
	final ChinaUnicomLoginTask task;

	ChinaUnicomConnectResultHandler(ChinaUnicomLoginTask chinaUnicomLoginTask) {
		task = chinaUnicomLoginTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Without a listener nothing is reported, and the connect request in case 1 is skipped as
		// well.
		if(task.callback == null) {
			return;
		}
		switch(msg.what) {
		case 0:
			task.callback.onWifiStateChange(task.operator, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("连接失败", "", null));
			break;
		case 1://上网成功
			task.connect(ChinaUnicomLoginTask.cardNum, ChinaUnicomLoginTask.uId);
			task.callback.onWifiStateChange(task.operator, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo("连接成功", "", null));
			break;
		case 2:
			Log.e("WifiSdk", (String)msg.obj);
		default:
			break;
		}
	}
}
