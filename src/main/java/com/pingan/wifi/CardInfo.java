/*
 * Holds one card's credentials, area, duration and expiry as a Serializable record. used starts at
 * 0. active is transient, so it is not written when the object is serialized, and a restored
 * object reads it as false.
 */
package com.pingan.wifi;

import java.io.Serializable;

/**
 * 卡密信息
 * 
 */

public final class CardInfo implements Serializable {

	private static final long serialVersionUID = -2654889610831214001L;
	public String uid;
	public String openid;
	public String cardNum;
	public String cardPwd;
	public String areaCode;
	public int timeLen;
	public long expire;
	// 已使用状态
	public int used = 0;
	// 是否激活
	public transient boolean active = false;

	public String openKey;
}
