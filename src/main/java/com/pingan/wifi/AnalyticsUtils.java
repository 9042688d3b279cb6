/*
 * Sends analytics events to the agent held by AppGlobal and supplies a device id kept in local
 * storage. trackEvent forwards to trackEventWithDetails, which puts each non-empty detail string
 * into a map under a fixed Chinese label and passes the map to the agent's onEvent. getDeviceId
 * reads the stored id first and fills storage from the login component only when nothing is stored
 * yet.
 */
package com.pingan.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.loading.LoadingActivity;

import java.util.HashMap;

/**
 * 统计工具类
 * 
 */

public final class AnalyticsUtils {
	/**
	 * 事件统计
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件Id
	 * @param eventLabel
	 *            事件标签
	 * @param reason
	 *            失败原因
	 */
	public static void trackEvent(Context context, String eventId,
			String eventLabel, String reason) {
		// info and credential are passed as null, so their labels never appear in the map.
		trackEventWithDetails(context, eventId, eventLabel, reason, null,
				null);
	}

	/**
	 * 事件统计
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件Id
	 * @param eventLabel
	 *            事件标签
	 * @param reason
	 *            失败原因
	 * @param info
	 *            选择内容
	 * @param credential
	 *            防钓鱼随机数
	 */
	public static void trackEventWithDetails(Context context, String eventId,
			String eventLabel, String reason, String info, String credential) {

		// A new map is built for each call, so no parameters carry over from one event to the
		// next.
		HashMap<String, String> parameters = new HashMap<String, String>();

		// TextUtils.isEmpty is true for both null and "", so an absent reason adds no key at all
		// rather than an empty value.
		if (!TextUtils.isEmpty(reason)) {
			parameters.put("失败原因", reason);
		}

		String ssid = null;
		if (!TextUtils.isEmpty(ssid)) {
			parameters.put("SSID", ssid);
		}

		String supplier = null;
		if (!TextUtils.isEmpty(supplier)) {
			parameters.put("供应商信息", supplier);
		}

		String supplierAccount = null;
		if (!TextUtils.isEmpty(supplierAccount)) {
			parameters.put("供应商账号信息", supplierAccount);
		}

		if (!TextUtils.isEmpty(info)) {
			parameters.put("选择内容", info);
		}

		if (!TextUtils.isEmpty(credential)) {
			parameters.put("防钓鱼随机数", credential);
		}

		String mac = null;
		if (!TextUtils.isEmpty(mac)) {
			parameters.put("MAC地址", mac);
		}

		// The agent can be null, and in that case the event is dropped without any error.
		AppGlobal.TalkingDataAgent talkingDataAgent = AppGlobal.getInstance()
				.getTalkingDataAgent();
		if (talkingDataAgent != null) {
			talkingDataAgent.onEvent(context, eventId, eventLabel, parameters);
		}
	}

	/**
	 * When storage is empty, the id comes from LoadingActivity.mAnydoorAppLogin if it is set,
	 * otherwise "". That value is saved, and the method returns whatever storage gives back on a
	 * second read.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = LocalData.Factory.create().getDeviceId(context);
		if (TextUtils.isEmpty(deviceId)) {
			// 尚未保存时，从登录组件获取并保存
			deviceId = "";
			if (LoadingActivity.mAnydoorAppLogin != null) {
				deviceId = LoadingActivity.mAnydoorAppLogin.getDeviceId();
			}
			LocalData.Factory.create().saveDeviceId(context, deviceId);
		}

		// The result is read back from storage, not taken from the local variable, so it reflects
		// what saveDeviceId actually stored.
		return LocalData.Factory.create().getDeviceId(context);
	}
}
