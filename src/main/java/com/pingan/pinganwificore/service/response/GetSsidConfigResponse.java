/*
 * SSID configuration: body carries lastUpdatedTime and a list of entries, each with ssid,
 * identifier, priorSsid, a white-list flag and its suppliers. SupplierConfig copies these entries
 * into SsidItem and keeps only the suppliers whose status is 1.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import java.util.List;

/**
 * ssid配置：每个ssid对应的运营商及其状态(1为启用)
 */
public class GetSsidConfigResponse extends ServiceResponse {

	public Body body;

	public static class Body {
		public long lastUpdatedTime;
		public List<SsidList> ssidList;
	}

	public static class SsidList {
		public String ssid;
		public String identifier;
		public String priorSsid;
		public boolean isSupportWhiteList;
		public List<Supplier> supplierList;
	}

	public static class Supplier {
		public String supplier;
		public int status;
	}
}
