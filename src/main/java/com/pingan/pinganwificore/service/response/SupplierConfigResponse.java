/*
 * Supplier config: body holds a dns string and suppliers with status and apNotifyTime. Body and
 * Supplier implement Serializable because CacheManager.put writes values with ObjectOutputStream.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 运营商配置：启用状态、连接提醒时间和校验用的域名
 */
public class SupplierConfigResponse extends ServiceResponse {

	public Body body;

	public static class Body implements Serializable {
		public String dns;
		public List<Supplier> supplierList;
	}

	public static class Supplier implements Serializable {
		public String supplier;
		public int status;
		public long apNotifyTime;
	}
}
