/*
 * Forwards connection events from the port connector to that connector's delegate listener. Each
 * event is tagged with the connector's current wifi type, and its state info is built from the
 * default card and portal key read at the time of the event.
 */
package com.pingan.wifi;

import com.pingan.pinganwificore.connector.port.PortConnector;

public final class PortConnectorListener implements
		ConnectEventListener {
	final PortConnector connector;

	public PortConnectorListener(PortConnector portConnector) {
		this.connector = portConnector;
	}

	@Override
	public final void onStateChange(WifiState event) {
		// A raw Connected becomes ConnectedWaitValid, Disconnected and ConnectFail pass through
		// unchanged, and any other state is dropped without a callback.
		if (event == WifiState.Connected) {
			PortConnector.delegateOf(connector)
					.onWifiStateChange(
							PortConnector.currentTypeOf(connector),
							WifiState.ConnectedWaitValid,
							ErrorCode.None,
							new WifiStateInfo("", "", PortConnector.defaultCardOf(connector),
									PortConnector.getPortalKey(connector)));
		} else if (event == WifiState.Disconnected) {
			// 连接器回调
			PortConnector.delegateOf(connector)
					.onWifiStateChange(
							PortConnector.currentTypeOf(connector),
							WifiState.Disconnected,
							ErrorCode.None,
							new WifiStateInfo("", "", PortConnector.defaultCardOf(connector),
									PortConnector.getPortalKey(connector)));
		} else if (event == WifiState.ConnectFail) {
			PortConnector.delegateOf(connector)
					.onWifiStateChange(
							PortConnector.currentTypeOf(connector),
							WifiState.ConnectFail,
							ErrorCode.None,
							new WifiStateInfo("", "", PortConnector.defaultCardOf(connector),
									PortConnector.getPortalKey(connector)));
		}
	}
}
