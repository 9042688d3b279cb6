/*
 * Notification sent to the server after a successful login, holding the card number and uid passed
 * to the constructor.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 联通登录成功后通知服务器
 */
public class ChinaUnicomConnectRequest extends ServiceRequest {

	public String cardNum;
	public String uid;

	public ChinaUnicomConnectRequest(String cardNum, String uid) {
		this.cardNum = cardNum;
		this.uid = uid;
	}
}
