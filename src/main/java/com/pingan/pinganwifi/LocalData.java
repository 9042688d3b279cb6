/*
 * Reads and writes one private SharedPreferences file: plain settings are stored directly and
 * objects as Gson JSON strings. Every accessor opens the file through prefs. prefs also remembers
 * the application Context for setValidateInviteCode, the only method here that takes no Context.
 */
package com.pingan.pinganwifi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 本地数据：设置项存于SharedPreferences，对象以json保存
 */
public class LocalData {

	private static final String NAME = "pawifi_local_data";
	private static final Gson gson = new Gson();
	/**
	 * 最近一次使用的应用Context，供不带Context的调用使用
	 */
	private static Context appContext;

	/**
	 * Makes a new instance each time; instances hold no state of their own, since the preferences
	 * name, Gson and Context are static.
	 */
	public static final class Factory {

		public static LocalData create() {
			return new LocalData();
		}
	}

	/**
	 * Records the application Context on every call, so it is always the one from the latest
	 * access.
	 */
	private static SharedPreferences prefs(Context context) {
		appContext = context.getApplicationContext();
		return appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key gives null; otherwise the stored JSON is parsed back into type, for example
	 * the user_data entry into UserData.
	 */
	public <T> T get(Context context, String key, Class<T> type) {
		String json = prefs(context).getString(key, null);
		return json == null ? null : gson.fromJson(json, type);
	}

	public void save(Context context, String key, Object value) {
		// A null value writes a null string, which SharedPreferences treats as removing the key,
		// so a later get returns null.
		prefs(context).edit().putString(key, value == null ? null : gson.toJson(value)).apply();
	}

	public UserData getUserData(Context context) {
		return get(context, "user_data", UserData.class);
	}

	public void saveUserData(Context context, UserData userData) {
		save(context, "user_data", userData);
	}

	public long getSendMessageCodeTime(Context context) {
		// 0 means no time has been saved yet.
		return prefs(context).getLong("send_message_code_time", 0);
	}

	public void saveSendMessageCodeTime(Context context, long time) {
		prefs(context).edit().putLong("send_message_code_time", time).apply();
	}

	public long getConnectOkTime(Context context) {
		return prefs(context).getLong("connect_ok_time", 0);
	}

	public void saveConnectOkTime(Context context, long time) {
		prefs(context).edit().putLong("connect_ok_time", time).apply();
	}

	public boolean isScanApNotification(Context context) {
		// Defaults to true, so the notification is on until turned off.
		return prefs(context).getBoolean("scan_ap_notification", true);
	}

	public void setScanApNotification(Context context, boolean on) {
		prefs(context).edit().putBoolean("scan_ap_notification", on).apply();
	}

	public boolean isAgreementProtocol(Context context) {
		// Defaults to false until agreement is saved.
		return prefs(context).getBoolean("agreement_protocol", false);
	}

	public void setAgreementProtocol(Context context, boolean agreed) {
		prefs(context).edit().putBoolean("agreement_protocol", agreed).apply();
	}

	/**
	 * 通知图标的资源id(默认为应用的WiFi图标)，-1为不通知
	 */
	public int getNotificationIcon(Context context) {
		return prefs(context).getInt("notification_icon", R.drawable.wifi_normal_s);
	}

	public String getDeviceId(Context context) {
		return prefs(context).getString("device_id", null);
	}

	public void saveDeviceId(Context context, String deviceId) {
		prefs(context).edit().putString("device_id", deviceId).apply();
	}

	public String getMobilePhone(Context context) {
		return prefs(context).getString("mobile_phone", null);
	}

	public void saveMobilePhone(Context context, String phone) {
		prefs(context).edit().putString("mobile_phone", phone).apply();
	}

	public boolean isValidateInviteCode(Context context) {
		return prefs(context).getBoolean("validate_invite_code", false);
	}

	public void setValidateInviteCode(boolean validated) {
		// Needs appContext from an earlier call that passed a Context; before any such call it is
		// null.
		prefs(appContext).edit().putBoolean("validate_invite_code", validated).apply();
	}
}
