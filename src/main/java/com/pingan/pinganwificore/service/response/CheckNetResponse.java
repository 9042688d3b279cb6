/*
 * Result of the external connectivity check; hasNet stays false until it is set.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

/**
 * 外网是否可用
 */
public class CheckNetResponse extends ServiceResponse {

	public boolean hasNet;

	public void setHasNet(boolean hasNet) {
		this.hasNet = hasNet;
	}
}
