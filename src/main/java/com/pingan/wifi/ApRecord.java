/*
 * Records the last connected access point and persists it through LocalData under the key
 * last_connected_ap. A static cache sits in front of storage, and the synchronized save and get
 * methods keep that cache and storage in step. Two records count as equal when their ssid matches,
 * whatever their other fields hold.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.SystemClock;

import com.pingan.pinganwifi.LocalData;

import java.io.Serializable;

/**
 * AP连接记录
 * 
 */

public class ApRecord implements Serializable {

	private static final long serialVersionUID = -8174622556161187515L;
	public String ssid; //WiFi的SSID
	public WifiType type; //网络的类型
	public String cardNum; //卡密
	public long loginTime; //登录成功时间
	public long connectTime; //连接成功时间
	public long notifyTime; //发送通知时间
	public long sessionTimeout; //连接有效时间间隔

	/**
	 * cacheLoaded is a separate flag so that a null result from storage is cached too; after the
	 * first get, storage is not read again.
	 */
	private static ApRecord cachedRecord;
	private static boolean cacheLoaded;

	/**
	 * The hash uses only ssid, which keeps it consistent with equals. A null ssid hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		ApRecord other = (ApRecord) obj;
		if (ssid == null) {
			if (other.ssid != null) {
				return false;
			}
		} else if (!ssid.equals(other.ssid)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return ssid;
	}

	/**
	 * loginTime and connectTime both come from elapsedRealtime, which is milliseconds since boot,
	 * so they can only be compared with that clock. sessionTimeout is fixed at 300000 ms, which is
	 * 5 minutes.
	 */
	public static void save(Context context, String ssid, long notifyTime,
			WifiType type, String cardNum) {
		ApRecord record = new ApRecord();
		record.ssid = ssid;
		record.type = type;
		record.cardNum = cardNum;
		record.loginTime = SystemClock.elapsedRealtime();
		record.connectTime = record.loginTime;
		record.notifyTime = notifyTime;
		record.sessionTimeout = 300000L;

		save(context, record);
	}

	/**
	 * Storage is written before the cache is updated, and the method is synchronized with get, so
	 * get never sees the cache half-updated.
	 */
	public static synchronized void save(Context context, ApRecord record) {
		LocalData.Factory.create().save(context, "last_connected_ap", record);
		cachedRecord = record;
		cacheLoaded = true;
	}

	/**
	 * The first call loads the record from storage. Every later call returns the cached object,
	 * including null, until save replaces it.
	 */
	public static synchronized ApRecord get(Context context) {
		if (cacheLoaded) {
			return cachedRecord;
		}

		cachedRecord = LocalData.Factory.create().get(context, "last_connected_ap",
				ApRecord.class);
		cacheLoaded = true;
		return cachedRecord;
	}
}
