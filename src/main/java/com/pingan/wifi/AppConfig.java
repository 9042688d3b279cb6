/*
 * Static UI switches and the account config URL, which is built from ChinaUnicomUrls.server when
 * the class initializes.
 */
package com.pingan.wifi;

/**
 * 界面开关和计费配置地址
 */
public final class AppConfig {

	/** 搜索中显示另一种提示文字 */
	public static boolean alternateMode = false;
	/** 登录框中隐藏协议文字 */
	public static boolean hideProtocol = false;
	/** 移动数据弹窗中隐藏说明 */
	public static boolean hideDescription = false;

	public static String accountUrl = ChinaUnicomUrls.server + "accountConfig";
}
