/*
 * Holds the supplier config and SSID config in two static fields and answers lookups by SSID or by
 * supplier name. ConfigCallback sets the supplier half through initFromLocal, while
 * loadWifiConfigForTest fills both halves from bundled assets only when they are not yet both set.
 * Lookups tolerate missing state and return NO, null, 0 or an empty string instead of failing. The
 * optional callBack lets getWifiTypeBySsid skip types that it rejects.
 */
package com.pingan.pinganwificore.wifi;

import android.content.Context;

import com.google.gson.Gson;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.wifi.Logger;
import com.pingan.wifi.SsidConfig;
import com.pingan.wifi.SsidItem;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.WifiTypeValidator;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 运营商与ssid配置：由ssid查运营商类型、标识AP、首选ssid、连接提醒时间。
 * 内置的默认配置在assets的supplier_config.json和ssid_config.json，格式与服务器返回的相同
 */
public final class SupplierConfig {

	/** 判断某运营商类型是否有可用的连接器 */
	public static WifiTypeValidator callBack;

	private static SupplierConfigResponse supplierConfig;
	private static SsidConfig ssidConfig;

	/**
	 * 尚未初始化时先载入内置的默认配置(只在内存中)
	 */
	public static void loadWifiConfigForTest(Context context) {
		// Returns once both halves are set, so assets never overwrite loaded data; if only one
		// half is set, both are replaced from the assets.
		if (hasInitialized()) {
			return;
		}
		GetSsidConfigResponse ssid = getDefaultSsidConfig(context);
		SupplierConfigResponse supplier = getDefaultConfig(context);
		// If either asset is missing or cannot be parsed, neither half is touched.
		if (ssid == null || supplier == null) {
			return;
		}
		SsidConfig config = new SsidConfig();
		// Requires the asset to have a body with a non-null ssidList and a non-null supplierList
		// in each entry.
		for (GetSsidConfigResponse.SsidList entry : ssid.body.ssidList) {
			SsidItem item = new SsidItem();
			item.ssid = entry.ssid;
			item.identifier = entry.identifier;
			item.priorSsid = entry.priorSsid;
			item.isSupportWhiteList = entry.isSupportWhiteList;
			for (GetSsidConfigResponse.Supplier s : entry.supplierList) {
				// Only suppliers with status 1 are kept, in asset order, and getWifiTypeBySsid
				// later tries them in that order.
				if (s.status == 1) {
					item.supplierList.add(s.supplier);
				}
			}
			// Keyed by ssid, so a later entry with the same ssid replaces an earlier one.
			config.ssidList.put(item.ssid, item);
		}
		initFromLocal(supplier);
		initSsidConfig(config);
	}

	public static boolean hasInitialized() {
		return supplierConfig != null && ssidConfig != null;
	}

	public static void initFromLocal(SupplierConfigResponse response) {
		supplierConfig = response;
	}

	public static void initSsidConfig(SsidConfig config) {
		ssidConfig = config;
	}

	public static SupplierConfigResponse getDefaultConfig(Context context) {
		return readAsset(context, "supplier_config.json", SupplierConfigResponse.class);
	}

	public static GetSsidConfigResponse getDefaultSsidConfig(Context context) {
		return readAsset(context, "ssid_config.json", GetSsidConfigResponse.class);
	}

	/**
	 * Parses a UTF-8 JSON asset into the given type with Gson; any exception, including a missing
	 * file, is logged and gives null.
	 */
	private static <T> T readAsset(Context context, String name, Class<T> type) {
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(name), "UTF-8");
			try {
				return new Gson().fromJson(reader, type);
			} finally {
				// Closing in finally releases the asset stream even when parsing throws.
				reader.close();
			}
		} catch (Exception e) {
			Logger.errorThrowable("read " + name + " error", e);
			return null;
		}
	}

	/**
	 * ssid不在配置中为NO；在配置中但没有启用且有连接器的运营商为OTHER
	 */
	public static WifiType getWifiTypeBySsid(String ssid) {
		SsidItem item = itemOf(ssid);
		if (item == null) {
			return WifiType.NO;
		}
		// Suppliers are tried in list order. For [A, B], where A maps to a known type but has
		// status 0 and B is known, enabled and accepted, the result is B's type; if none qualifies
		// the result is OTHER.
		for (String name : item.supplierList) {
			WifiType type = getWifiTypeByName(name);
			// A name is skipped if it maps to NO, has no supplier entry, does not have status 1,
			// or is rejected by callBack; when callBack is null that last check is skipped.
			if (type != WifiType.NO && supplierOf(name) != null && supplierOf(name).status == 1
					&& (callBack == null || callBack.isWifiTypeValid(ssid, type))) {
				return type;
			}
		}
		return WifiType.OTHER;
	}

	public static WifiType getWifiTypeByName(String name) {
		for (WifiType type : WifiType.values()) {
			// Exact match on WifiType.name; an unknown or null name falls through to NO.
			if (type.name.equals(name)) {
				return type;
			}
		}
		return WifiType.NO;
	}

	public static String getIdentifier(String ssid) {
		SsidItem item = itemOf(ssid);
		return item == null ? null : item.identifier;
	}

	public static String getPriorSsid(String ssid) {
		SsidItem item = itemOf(ssid);
		return item == null ? null : item.priorSsid;
	}

	/**
	 * 连接后多久提醒(毫秒)，未配置时为0
	 */
	public static long getApNotifyTime(WifiType type) {
		// type must be non-null because type.name is read; an unconfigured supplier gives 0.
		SupplierConfigResponse.Supplier supplier = supplierOf(type.name);
		return supplier == null ? 0 : supplier.apNotifyTime;
	}

	public static String getDns() {
		// Gives an empty string when no supplier config or body is loaded; a loaded body can still
		// give a null dns.
		return supplierConfig == null || supplierConfig.body == null ? "" : supplierConfig.body.dns;
	}

	private static SsidItem itemOf(String ssid) {
		// A null ssid and an unloaded SSID config both give null, which callers read as not
		// configured.
		if (ssidConfig == null || ssid == null) {
			return null;
		}
		return ssidConfig.ssidList.get(ssid);
	}

	private static SupplierConfigResponse.Supplier supplierOf(String name) {
		if (supplierConfig == null || supplierConfig.body == null || supplierConfig.body.supplierList == null) {
			return null;
		}
		for (SupplierConfigResponse.Supplier supplier : supplierConfig.body.supplierList) {
			// Requires every supplier name in the list to be non-null; when names repeat, the
			// first match wins.
			if (supplier.supplier.equals(name)) {
				return supplier;
			}
		}
		return null;
	}
}
