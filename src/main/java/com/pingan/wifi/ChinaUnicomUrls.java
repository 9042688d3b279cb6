/*
 * Builds each backend endpoint by appending a fixed path to one server base read from config. The
 * URLs are computed once when the class initializes, so the base must be loadable at that point.
 */
package com.pingan.wifi;

/**
 * 后台接口地址，都以config_pa.xml中的server_url开头
 */
public final class ChinaUnicomUrls {

	/**
	 * Paths are appended directly, so a base of "host/api/" plus "heartBeat" gives
	 * "host/api/heartBeat"; a null base yields strings that start with "null".
	 */
	static final String server = ConfigXmlLoader.getValue("server_url");

	/**
	 * The fields are non-final, so one endpoint can be repointed at runtime without affecting the
	 * others or server.
	 */
	public static String supplierConfigUrl = server + "supplierConfig";
	public static String getSsidConfigUrl = server + "getSsidConfig";
	public static String getPortalInfoUrl = server + "getPortalInfo";
	public static String getCardInfoUrl = server + "getCardInfo";
	public static String updateCardInfoUrl = server + "updateCardInfo";
	public static String verifySafetyUrl = server + "verifySafety";
	public static String checkPinganNetUrl = server + "checkPinganNet";
	public static String chinaUnicomConnectUrl = server + "chinaUnicomConnect";
	public static String chinaUnicomDisconnectUrl = server + "chinaUnicomDisconnect";
	public static String logoutUrl = server + "chinaUnicomLogout";
	public static String recyclingCarUrl = server + "recyclingCar";
	public static String feedBackUrl = server + "feedBack";
	public static String invitationUrl = server + "invitation";
	public static String sendMsUrl = server + "sendMs";
	public static String validationMsUrl = server + "validationMs";
	public static String rymLoginUrl = server + "rymLogin";
	public static String tokenLoginUrl = server + "tokenLogin";
	public static String heartBeatUrl = server + "heartBeat";
	public static String checkVersionUrl = server + "checkVersion";
}
