/*
 * DefaultHttpClient with a pooling connection manager, so one client can hold several connections
 * at once instead of a single one.
 */
package com.pingan.wifi;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * 访问运营商Portal的HTTP客户端；一个客户端可先后发多个请求，不必先读完前一个回复
 */
public class WifiHttpClient extends DefaultHttpClient {

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		return new PoolingClientConnectionManager();
	}
}
