/*
 * The name field is the server's carrier number and differs from the enum's name() method and
 * ordinal: CMCC.name is "2", CMCC.name() is "CMCC", and its ordinal is 4. Only CMCC has a
 * serverUrl; all others are null.
 */
package com.pingan.wifi;

/**
 * 运营商类型。name为服务器使用的运营商编号，nickname为显示名称
 */
public enum WifiType {
	NO("0", "无", null),
	OTHER("-1", "其他", null),
	ALL("-2", "全部", null),
	CHINA_NET("1", "中国电信", null),
	CMCC("2", "中国移动", "http://wlan.chinamobile.com/"),
	CMCC_CARD("3", "中国移动卡", null),
	CHINA_UNICOM("4", "中国联通", null),
	EXANDS("5", "兴融网络", null),
	NEW_BRIDGE("6", "新桥", null),
	FENG_CHUAN("7", "丰川", null),
	PINGAN_NET("8", "平安WiFi", null),
	BEI_WEI("9", "北纬", null);

	public final String name;
	public final String nickname;
	public final String serverUrl;

	private WifiType(String name, String nickname, String serverUrl) {
		this.name = name;
		this.nickname = nickname;
		this.serverUrl = serverUrl;
	}
}
