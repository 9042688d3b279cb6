/*
 * Applies the combined config reply of a MultiRequest: index 0 is the supplier config and index 1
 * the SSID config, and each is cached and applied on its own when present. The sdk flags track
 * each half, and the overall loaded mark is set only when both are true, which may take more than
 * one reply.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.MultiResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.wifi.SupplierConfig;

/**
 * 服务器返回的运营商和ssid配置：缓存并应用，两者都有后配置算加载完成
 */
final class ConfigCallback implements ResultCallback {

	final WifiSdk sdk;

	ConfigCallback(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResult(Object result) {
		// A null reply changes nothing and leaves earlier config and flags in place.
		if (result == null) {
			return;
		}
		MultiResponse response = (MultiResponse) result;
		// Relies on request order; a null entry for a failed sub-request skips that half.
		SupplierConfigResponse supplier = (SupplierConfigResponse) response.responseList.get(0);
		if (supplier != null && supplier.body != null) {
			// Cached under the key SupplierConfig before it is applied, so the reply persists in
			// SharedPreferences through CacheManager.
			CacheManager.put("SupplierConfig", supplier);
			SupplierConfig.initFromLocal(supplier);
			WifiSdk.markSupplierConfigLoaded(sdk);
		}
		GetSsidConfigResponse ssid = (GetSsidConfigResponse) response.responseList.get(1);
		if (ssid != null && ssid.body != null) {
			// 列表为空表示自上次更新后没有变化
			WifiSdk.storeSsidConfig(ssid);
			WifiSdk.markSsidConfigLoaded(sdk);
		}
		// For example, a first reply with only supplier data sets one flag; a later reply with
		// SSID data sets the other, and only then is the config marked as loaded.
		if (sdk.supplierConfigLoaded && sdk.ssidConfigLoaded) {
			WifiSdk.markConfigLoaded(sdk);
		}
	}
}
