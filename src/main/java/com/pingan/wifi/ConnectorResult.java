/*
 * Carries the login card so it can be logged in masked form.
 */
package com.pingan.wifi;

/**
 * 一次运营商登录所用的卡
 */
final class ConnectorResult {

	CardInfo cardItem;

	ConnectorResult(CardInfo cardItem) {
		this.cardItem = cardItem;
	}
}
