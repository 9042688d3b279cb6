/*
 * Handles the portal-config reply and, if a connect was blocked on it, resumes or fails that
 * connect.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.service.response.GetPortalInfoResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的Portal配置：缓存到PortalInfoKey；连接在等它时继续连接
 */
final class PortalInfoCallback implements ResultCallback {

	final WifiSdk sdk;

	PortalInfoCallback(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResult(Object result) {
		// Captured before handling, because markPortalInfoLoaded below would otherwise hide that a
		// connect was waiting.
		boolean waiting = !sdk.portalInfoLoaded && sdk.sdkState.state == SdkStateType.Connecting;
		GetPortalInfoResponse response = (GetPortalInfoResponse) result;
		if (response != null) {
			if (!StringUtils.isEmpty(response.portalInfos)) {
				List list = WifiSdk.parsePortalInfo(response.portalInfos);
				// The cache is written only when parsing yields a list; otherwise whatever is
				// cached stays as it is.
				if (list != null) {
					CacheManager.put("PortalInfoKey", (Serializable) list);
					CacheManager.put("PortalInfoTimeKey", response.portalInfoTime);
				}
			}
			// Any non-null response marks the info loaded, even an empty or unparsable one, so a
			// waiting connect proceeds.
			WifiSdk.markPortalInfoLoaded(sdk);
		}
		if (!waiting) {
			return;
		}
		// A null response, which is what ServiceExecutor returns on failure, ends a waiting
		// connect with GetCardFailNetworkError.
		if (sdk.portalInfoLoaded) {
			sdk.prepareConnect();
		} else {
			WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
			sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.GetCardFailNetworkError, new WifiStateInfo("获取Portal信息失败"));
		}
	}
}
