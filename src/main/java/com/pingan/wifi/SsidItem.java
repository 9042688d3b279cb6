/*
 * Serializable config entry; supplierList holds the enabled carrier numbers as strings and starts
 * empty.
 */
package com.pingan.wifi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个ssid的配置：启用的运营商编号、标识AP和首选ssid
 */
public final class SsidItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ssid;
	public String identifier;
	public String priorSsid;
	public boolean isSupportWhiteList;
	public List<String> supplierList = new ArrayList<String>();
}
