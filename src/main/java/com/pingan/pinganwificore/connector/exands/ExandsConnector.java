/*
 * Connects to and disconnects from the EXANDS vendor network, and reports support only for
 * WifiType.EXANDS. connect runs the base connect, marks the group's first card as active and as
 * the default card, and then starts a login task with that card's openKey on AsyncTask's shared
 * thread pool. disconnect starts a logout task on the same pool.
 */
package com.pingan.pinganwificore.connector.exands;

import android.os.AsyncTask;
import android.util.Log;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.ExandsLogoutTask;
import com.pingan.wifi.ExandsBaseLoginTask;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.WifiType;

/**
 * 
* @ClassName: ExandsConnector 
* @Description: 兴融移动网络连接器 
*
 */
public class ExandsConnector extends BaseConnector {

	@Override
	public boolean isSupportVendor(WifiType type) {
		if (WifiType.EXANDS == type) {
			return true;
		}
		return false;
	}

	/**
	 * 连接兴融移动网络
	 */
	@Override
	public void connect(WifiCardGroup cardGroup,String ssid) {
		Log.d(logTag, "开始连接运营商兴融移动网络");
		super.connect(cardGroup,ssid);
		// Only the first card is used; an empty cardList makes get(0) throw
		// IndexOutOfBoundsException before any task starts.
		CardInfo cardInfo = cardGroup.cardList.get(0);
		cardInfo.active = true;
		defaultCard = cardInfo;
		// 执行登录兴融移动网络任务
		new ExandsBaseLoginTask(context, this, cardInfo.openKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public void disconnect() {
		// 开始断开兴融移动网络
		Log.d(logTag, "开始断开运营商兴融移动网络");
		new ExandsLogoutTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

}
