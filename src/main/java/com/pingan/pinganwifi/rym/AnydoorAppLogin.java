/*
 * Operations a host app supplies: its own login, a login with a parameter map, a device identifier
 * and phone-number filling.
 */
package com.pingan.pinganwifi.rym;

import java.util.HashMap;

public interface AnydoorAppLogin {
	/**
	 * <p>方法描述：</p>： //任意门自己app的登录操作
	 */
	void anyDoorAppLogin();

	/**
	 * <p>方法描述：</p>： 得到设备的唯一标示
	 */
	String getDeviceId();

	/**
	 * <p>方法描述：</p>：代调用统一的方法
	 */
	void yztLogin(HashMap<String, String> yztParams);

	/**
	 * <p>方法描述：</p>：需要调用方填充手机号
	 */
	void fillPhoneNumber(String tel, String url);
}
