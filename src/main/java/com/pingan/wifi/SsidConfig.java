/*
 * Serializable so it can be cached; ssidList is keyed by SSID and starts empty.
 */
package com.pingan.wifi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存的ssid配置：ssid到其运营商的对应表和服务器的更新时间
 */
public final class SsidConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	public Map<String, SsidItem> ssidList = new HashMap<String, SsidItem>();
	public long updateTimestamp;
}
