/*
 * Anti-phishing outcome built by AntiFishService, with data as an int code and exparam copied from
 * the server reply.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

/**
 * 防钓鱼检测结果：data 0安全，2危险，1网络异常，其它为后台异常；exparam为校验用的随机数
 */
public class AntiFishResponse extends ServiceResponse {

	public int data;
	public String exparam;
}
