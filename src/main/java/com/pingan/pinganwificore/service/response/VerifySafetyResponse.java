/*
 * Raw anti-phishing result: code and msg drive the mapping in AntiFishService, and exparm is
 * copied into AntiFishResponse.exparam.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

/**
 * 防钓鱼校验结果，exparm为请求中的随机数
 */
public class VerifySafetyResponse extends ServiceResponse {

	public String code;
	public String msg;
	public String exparm;
}
