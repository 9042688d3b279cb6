/*
 * Receives CtWifiApi dialer callbacks and forwards each one to the session manager's handler as a
 * message with code 100, 101, 102, 104 or 106, carrying the callback's value in obj. A successful
 * login result also starts the once-per-second card info timer.
 */
package com.pingan.wifi;

import android.os.Message;

import com.akazam.api.ctwifi.CtWifiApi;

final class DialerListener implements CtWifiApi.IDialerListener {
    
	final WifiSessionManager wifiManager;
	
	DialerListener(WifiSessionManager wifiSessionManager) {
		wifiManager = wifiSessionManager;
	}

	public final void onLoginStatusMessage(int statusCode, int step, int totalStep) {
		String status = "code:" + statusCode + " 当前step：" + step + " 总共totalStep" + totalStep;
		wifiManager.handler.sendMessage(Message.obtain(wifiManager.handler, 100, status));
		Logger.printObject(status);
    }

	public final void onLoginResult(int code) {
		// The int is boxed to Integer, which LoginMessageHandler unboxes.
		wifiManager.handler.sendMessage(Message.obtain(wifiManager.handler, 101, code));
		Logger.printObject(Integer.valueOf(code));
        // Code 0 is success. Any running card task is cancelled and a new one is scheduled with no
        // delay and a 1000 ms period, because a cancelled TimerTask cannot be scheduled again.
        if (code == 0)
        {
        	if (wifiManager.cardInfoTask != null)
        		wifiManager.cardInfoTask.cancel();
        	wifiManager.cardInfoTask = new CardInfoTimerTask(wifiManager);
        	wifiManager.timer.scheduleAtFixedRate(wifiManager.cardInfoTask, 0L, 1000L);
        	String msg = "scuess";
        	Logger.printObject(msg);
        } else if (code == -1) {
        	String msg = "已经连接其他网络";
        	Logger.printObject(msg);
        }
    }

	public final void onConnectionLost() {
		Logger.printObject("onConnectionLost");
		wifiManager.handler.sendEmptyMessage(102);
	}

	@Override
	//检测当前App证书相关状态
	public void onLicenceStateMessage(int state) {
		Logger.printObject("onLicenceStateMessage:" + state);
		wifiManager.handler.sendMessage(Message.obtain(wifiManager.handler, 104, state));
	}

	@Override
	public void onLogoutStatusMessage(int statusCode) {
		Logger.printObject("onLogoutStatusMessage:" + statusCode);
		wifiManager.handler.sendMessage(Message.obtain(wifiManager.handler, 106, statusCode));
	}
}
