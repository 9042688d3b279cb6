/*
 * Stand-in for the China Telecom (ChinaNet) Wi-Fi SDK's WifiUtil, its Wi-Fi helper, which no
 * registry serves: it tells its listener whether the device has a Wi-Fi link when the dialer
 * (CtWifiApi) starts a login. It never scans, so StopScan has nothing to stop.
 */
package com.akazam.api.ctwifi;

public final class WifiUtil {

	public interface IWifiListener {
		void onStateChange(boolean isConnect);

		void OnLinkSpeed(int speed);

		void OnSetRSSI(int rssi);

		void onWifiDisable();

		void onObtainIp();
	}

	private static final WifiUtil instance = new WifiUtil();
	private IWifiListener listener;

	public static WifiUtil getInstance() {
		return instance;
	}

	public void setWifiListener(IWifiListener listener) {
		this.listener = listener;
	}

	public void StopScan() {
	}

	void linkChanged(boolean connected) {
		if (listener != null)
			listener.onStateChange(connected);
	}
}
