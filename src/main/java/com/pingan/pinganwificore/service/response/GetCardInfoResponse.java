/*
 * Card info reply with code and msg; cardInfos stays a raw string that CardInfoCallback hands to
 * WifiSdk.setNewCardInfo.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

/**
 * 上网账号，cardInfos与登录返回的一样是加密的GetCardResponse数组
 */
public class GetCardInfoResponse extends ServiceResponse {

	public String code;
	public String msg;
	public String cardInfos;
}
