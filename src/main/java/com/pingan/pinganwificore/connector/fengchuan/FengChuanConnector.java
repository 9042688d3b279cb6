/*
 * Connects to and disconnects from the FENG_CHUAN vendor network, and reports support only for
 * WifiType.FENG_CHUAN. connect runs the base connect, marks the group's first card as active and
 * as the default card, and starts an authentication task with that card's openid and openKey on
 * AsyncTask's shared thread pool. disconnect starts a logout task on the same pool.
 */
package com.pingan.pinganwificore.connector.fengchuan;

import android.os.AsyncTask;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.Connector;
import com.pingan.wifi.FengChuanAuthTask;
import com.pingan.wifi.FengChuanLogoutTask;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiType;

/**
 * 
* @ClassName: FengChuanConnector 
* @Description: 丰川移动网络连接器 
*
 */
public class FengChuanConnector extends BaseConnector implements Connector {

	@Override
	public boolean isSupportVendor(WifiType type) {
		if (WifiType.FENG_CHUAN == type) {
			return true;
		}
		return false;
	}

	/**
	 * 连接丰川移动网络
	 */
	@Override
	public void connect(WifiCardGroup cardGroup,String ssid) {
		Logger.info(logTag+"开始连接运营商丰川移动网络");
		super.connect(cardGroup,ssid);
		// Only the first card is used; an empty cardList makes get(0) throw before the task
		// starts.
		CardInfo cardInfo = cardGroup.cardList.get(0);
		cardInfo.active = true;
		defaultCard = cardInfo;
		// 执行登录丰川移动网络任务
		new FengChuanAuthTask(context, this, cardInfo.openid,cardInfo.openKey).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	public void disconnect() {
		// 开始断开丰川移动网络
		Logger.info(logTag+"开始断开运营商丰川移动网络");
		new FengChuanLogoutTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
}
