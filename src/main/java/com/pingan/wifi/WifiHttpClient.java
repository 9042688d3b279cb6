package com.pingan.wifi;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 访问运营商Portal的HTTP客户端
 */
public class WifiHttpClient extends DefaultHttpClient {
}
