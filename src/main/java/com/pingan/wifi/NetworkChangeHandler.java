/*
 * Reacts to platform wifi events for WifiSdk and advances the connect sequence through its
 * sub-states. Enabling wifi can resume a waiting connect by scanning, and the scan result then
 * calls connectWithCardAndWifi. Joining the target SSID or leaving the previous AP starts
 * wifiLogin, and losing a Connected link drops the SDK to Idle.
 */
package com.pingan.wifi;

import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * SDK对网络变化的处理：wifi开关事件、扫描结果(搜索结束、等待wifi的连接继续)、
 * AP连上后登录、连接丢失
 */
final class NetworkChangeHandler implements NetworkChangeListener {

	final WifiSdk sdk;

	NetworkChangeHandler(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onWifiStateChanged(int wifiState) {
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			WifiSdk.clearRestartPending(sdk);
			// connect()在wifi关闭时只打开wifi，等扫描结果到了再继续
			if (sdk.sdkState.state == SdkStateType.Connecting && sdk.sdkState.subState == SdkSubState.None) {
				sdk.wifiPendingFlag = true;
				sdk.wifiHelper.startScan();
			}
			// WifiEnabled is reported whether or not a connect was resumed.
			sdk.sdkListener.onWifiStateChange(WifiState.WifiEnabled, ErrorCode.None, new WifiStateInfo(""));
		} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
			sdk.sdkListener.onWifiStateChange(WifiState.WifiDisabled, ErrorCode.None, new WifiStateInfo(""));
		}
	}

	@Override
	public void onNetworkStateChanged(NetworkInfo networkInfo) {
		SdkStateHolder state = sdk.sdkState;
		if (networkInfo.isConnected()) {
			// Login starts only when the network just joined is the SSID the SDK asked for;
			// joining any other AP is ignored.
			if (state.state == SdkStateType.Connecting && state.subState == SdkSubState.ConnectionWaitConnectWifi
					&& sdk.willConnectSsid.equals(sdk.wifiHelper.getConnectedSsid())) {
				sdk.wifiLogin();
			}
		} else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
			// A drop while Connected is a lost link; a drop while waiting to leave the old AP is
			// the expected step, and login follows.
			if (state.state == SdkStateType.Connected) {
				WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
				sdk.sdkListener.onWifiStateChange(WifiState.ConnectLost, ErrorCode.None, new WifiStateInfo("连接已断开"));
			} else if (state.state == SdkStateType.Connecting && state.subState == SdkSubState.ConnectionWaitDisconnectWifi) {
				sdk.wifiLogin();
			}
		}
	}

	@Override
	public void onScanResults() {
		// The scan list is refreshed before anyone is notified, so listeners and endSearch see the
		// new results.
		sdk.wifiHelper.updateWifiScan();
		sdk.sdkListener.onWifiStateChange(WifiState.WifiScan, ErrorCode.None, new WifiStateInfo(""));
		if (sdk.searchingWifi) {
			endSearch(sdk);
		}
		// A connect waiting for wifi to come up resumes here; the flag is cleared first so a later
		// scan does not restart it.
		if (sdk.wifiPendingFlag) {
			WifiSdk.clearWifiPending(sdk);
			sdk.connectWithCardAndWifi();
		}
	}

	/**
	 * 搜索结束：回到Idle，有支持的热点为Available，否则NotAvailable
	 */
	static void endSearch(WifiSdk sdk) {
		// Shared with SearchTimeoutTask: whichever comes first ends the search, and clearing
		// searchingWifi makes the later one a no-op.
		WifiSdk.clearSearchingWifi(sdk);
		WifiSdk.clearScanning(sdk);
		WifiSdk.updateSdkState(sdk, SdkStateType.Idle);
		// Availability depends only on whether getWifiList has any entry, e.g. one supported
		// hotspot gives Available.
		if (sdk.getWifiList().isEmpty()) {
			sdk.sdkListener.onWifiStateChange(WifiState.NotAvailable, ErrorCode.None, new WifiStateInfo("没有找到可用的热点"));
		} else {
			sdk.sdkListener.onWifiStateChange(WifiState.Available, ErrorCode.None, new WifiStateInfo(""));
		}
	}
}
