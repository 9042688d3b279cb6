/*
 * On a Wi-Fi network broadcast whose state and detailed state are both DISCONNECTED, reads the
 * SSID cached under "LastConnectSsidKey", clears that entry and removes the stored network
 * configuration for it through WifiHelper. Every other broadcast, and every other connection
 * state, is ignored.
 */
package com.pingan.pinganwificore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.pingan.wifi.CacheManager;
import com.pingan.wifi.StringUtils;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiHelper;

public class WifiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		WifiHelper wifiHelper;
		NetworkInfo networkInfo;
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();
				NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
				// Intermediate states such as DISCONNECTING or a DISCONNECTED state with another
				// detail do not trigger removal.
				if(state == State.DISCONNECTED && detailedState == DetailedState.DISCONNECTED) {
					// CacheManager is filled with this context only when it has none yet, because
					// the lookup below needs it.
					if (CacheManager.context == null) {
						CacheManager.context = context;
					}
					String lastConnect = (String) CacheManager.get("LastConnectSsidKey");
					wifiHelper = WifiHelper.getInstance();
					// The helper is initialised with this context before it is asked for the
					// connected SSID or to remove a configuration.
					wifiHelper.init(context);
					Logger.logDebug("WifiSdk", "receive wifi ["
							+ wifiHelper.getConnectedSsid() + "] state change, state=" + state + ", detailState=" + detailedState +
							", LastConnectSsid: " + lastConnect);
					if (!StringUtils.isEmpty(lastConnect)) {
						// The key is blanked first, so a repeated disconnect broadcast finds it
						// empty and removes nothing more.
						CacheManager.put("LastConnectSsidKey", "");
						wifiHelper.removeConfigNetworkBySsid(lastConnect);
					}
				}
			}
		}
	}
}
