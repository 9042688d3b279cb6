/*
 * Reads facts about this app's own package from PackageManager: the channel id from manifest
 * meta-data, the version code and the version name. When the package lookup fails, each method
 * returns a fallback value instead of throwing.
 */
package com.pingan.wifi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 包信息工具类
 * 
 */

public final class PackageInfoUtils {

	/**
	 * 获取当前渠道号
	 * 
	 * @param context
	 *            上下文环境
	 * @return 渠道号
	 */
	public static String getChannelId(Context context) {
		// Returns null when the meta-data entry is missing or the package is not found. toString
		// also covers meta-data that Android parsed as a number.
		String channelId = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// 这里读的是AndroidManifest中的application节点下面的meta-data
			if (null != appInfo && null != appInfo.metaData) {
				Object data = appInfo.metaData.get("TD_CHANNEL_ID");
				if (null != data) {
					channelId = data.toString();
				}
			}
		} catch (NameNotFoundException e) {
			// 捕捉异常，并打印异常日志
			e.printStackTrace();
			return null;
		}
		return channelId;
	}

	/**
	 * 获取当前Apk版本号
	 * 
	 * @param context
	 *            上下文环境
	 * @return Apk版本号
	 */
	public static int getVersionCode(Context context) {
		PackageInfo pi;
		// 0 is returned if the package cannot be found.
		int version = 0;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前Apk版本名
	 * 
	 * @param context
	 *            上下文环境
	 * @return Apk版本名
	 */
	public static String getVersionName(Context context) {
		PackageInfo pi;
		// "" is returned if the package cannot be found. versionName itself may still be null when
		// the manifest does not set one.
		String version = "";
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
