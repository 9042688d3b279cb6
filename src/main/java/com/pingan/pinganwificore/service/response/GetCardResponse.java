/*
 * One carrier's accounts: its wifiType name and its CardInfo list; a plain class, not a
 * ServiceResponse.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.wifi.CardInfo;

import java.util.List;

/**
 * 一个运营商的上网账号
 */
public class GetCardResponse {

	public String wifiType;
	public List<CardInfo> cardList;
}
