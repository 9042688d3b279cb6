/*
 * Event payload; the shorter constructors chain down to the full one.
 */
package com.pingan.wifi;

/**
 * 事件的说明、错误码、所用的卡和Portal
 */
public class WifiStateInfo {

	public String detail;
	public String errorCode;
	public CardInfo cardInfo;
	public String portalKey;

	public WifiStateInfo(String detail) {
		// Detail-only events get an empty errorCode string rather than null, while cardInfo and
		// portalKey stay null.
		this(detail, "", null);
	}

	public WifiStateInfo(String detail, String errorCode, CardInfo cardInfo) {
		this(detail, errorCode, cardInfo, null);
	}

	public WifiStateInfo(String detail, String errorCode, CardInfo cardInfo, String portalKey) {
		this.detail = detail;
		this.errorCode = errorCode;
		this.cardInfo = cardInfo;
		this.portalKey = portalKey;
	}
}
