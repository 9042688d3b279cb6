/*
 * Handles China Telecom session messages on the handler's thread: login and logout results,
 * connection loss, card errors and the periodic card time refresh. It keeps the static
 * WifiSessionManager.loggedIn flag in step with each result and reports changes to the manager's
 * stateListener, tagged CHINA_NET. Connection loss and a successful logout cancel the card info
 * timer task so the refreshes stop.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

final class LoginMessageHandler extends Handler {
	
	final WifiSessionManager wifiManager;
	
	LoginMessageHandler(WifiSessionManager wifiSessionManager) {
		wifiManager = wifiSessionManager;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
		// Unknown codes fall into the same empty branch as 100 and are ignored.
		default:
		case 100: //登录过程状态，不处理
			break;
		case 101: //请求连接电信热点后的登录回调
			int loginResult =(Integer)message.obj;
			String statusMsg = wifiManager.ctWifiApi.getStatusMsg(loginResult);
			Logger.info("dx login result " + statusMsg);
			// The login state comes from the API, not from the result code; the code is passed
			// along as text together with the API's message for it.
			WifiSessionManager.loggedIn = wifiManager.ctWifiApi.isLogined(); 
			Logger.info("isLogin " + WifiSessionManager.loggedIn);
			if(WifiSessionManager.loggedIn) {
				//登录成功
				wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectedWaitValid, ErrorCode.None, 
						new WifiStateInfo(statusMsg, loginResult + "", null));
			} else {
				//登录失败
				wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail, ErrorCode.None, 
						new WifiStateInfo(statusMsg, loginResult + "", null));
			}
			break;
		case 102://连接丢失
			WifiSessionManager.loggedIn = false;
			// Stops the 201 refresh messages scheduled after a successful login.
			if (wifiManager.cardInfoTask != null)
				wifiManager.cardInfoTask.cancel();
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectLost, ErrorCode.None,
					new WifiStateInfo("连接已断开", "", null));
			break;
		case 103://未连中国电信WiFi
			Logger.logDebug("WifiSdk", "请连接ChianNet热点后，再进行登录！");
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail, ErrorCode.None, 
					new WifiStateInfo("请连接ChianNet热点后", "", null));
			break;
		case 104: //证书状态回调
			// Licence states are only logged; nothing is reported to the listener.
			switch((Integer)message.obj) {
		    case 0://证书有效
		    	Logger.logDebug("WifiSdk", "证书有效");
		    	break;
		    case 54://校验失败
		    	Logger.logDebug("WifiSdk", "校验失败，非法请求");
		    	break;
		    case -1://网络不稳定
		    	Logger.logDebug("WifiSdk", "网络不稳定");
		    	break;
		    case 55://证书过期
		    	Logger.logDebug("WifiSdk", "证书有效期已经过了");
		    	break;
		    default:
		    	break;
			}
			break;
		case 105://非时长卡，登录失败
			Logger.printObject("非时长卡账号，请使用时长卡账号登录！");
			WifiSessionManager.loggedIn = false;
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.CardError, ErrorCode.None, 
					new WifiStateInfo("无效的时长卡账号", message.obj + "", null));
			break;
		case 106://登出结果回调
			int logoutResult = (Integer)message.obj;
			String strResult = "登出中";
			// Only 101 counts as logged out. For example, 100 keeps the flag true and reports
			// DisconnectFail with its own text, and 102 also reports DisconnectFail.
			if (logoutResult == 101)
				WifiSessionManager.loggedIn = false;
			else
				WifiSessionManager.loggedIn = true;
			if(logoutResult == 100) {
				strResult ="登出中";
			} else if (logoutResult == 101) {
				strResult ="登出成功";
				if (wifiManager.cardInfoTask != null)
					wifiManager.cardInfoTask.cancel();
			} else if (logoutResult == 102) {
				strResult = "登出失败";
			}
			if(!WifiSessionManager.loggedIn) {
				wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.Disconnected, ErrorCode.None, 
						new WifiStateInfo(strResult, logoutResult + "", null));
			} else {
				wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.DisconnectFail, ErrorCode.None, 
						new WifiStateInfo(strResult, logoutResult + "", null));
			}
			break;
		case 107://取消登录
			Logger.logDebug("WifiSdk", "取消登录");
			WifiSessionManager.loggedIn = false;
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail, ErrorCode.None, 
				new WifiStateInfo("取消登录", message.obj + "", null));
			break;
		case 108:
			Logger.logDebug("WifiSdk", "请先初始化API！");
			break;
		case 109:
			Logger.logDebug("WifiSdk", "您当前已经可以上网！");
			// 109 means the network is usable without a login, so the flag is set and
			// ConnectedWithoutLogin is reported.
			WifiSessionManager.loggedIn = true;
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectedWithoutLogin, ErrorCode.None, 
					new WifiStateInfo("您当前已经可以上网", "", null));
			break;
		case 201://正在上网过程中，实时显示已用时长和剩余时长
			wifiManager.ctWifiApi.getLoginTime();
			wifiManager.ctWifiApi.getTimeLeft();
			// Reads the used login time and the time left from the API and passes both to the
			// listener; this is the code CardInfoTimerTask posts once a second.
			wifiManager.stateListener.onWifiCardInfoChange(WifiType.CHINA_NET, wifiManager.ctWifiApi.getLoginTime(), wifiManager.ctWifiApi.getTimeLeft());
			break;
		case 202: //因网络原因取消当前认证
			Logger.logDebug("WifiSdk", "\u56e0\u2eb4\u7edc\u539f\u56e0\u53d6\u6d88\u5f53\u524d\u8ba4\u8bc1");
			// Reported as a connect failure, with the message object as text in the second field.
			wifiManager.stateListener.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail, ErrorCode.None, 
					new WifiStateInfo("\u56e0\u2eb4\u7edc\u539f\u56e0\u53d6\u6d88\u5f53\u524d\u8ba4\u8bc1", "" + message.obj, null));
			break;
		}
	}

}
