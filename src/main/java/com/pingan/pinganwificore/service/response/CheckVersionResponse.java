/*
 * Version check response nested as body then channelInfo, which holds the latest version code, log
 * and address, plus an UpgradeInfo list for older versions.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import com.pingan.wifi.UpgradeInfo;

import java.util.List;

/**
 * 渠道的最新版本和各旧版本的升级方式
 */
public class CheckVersionResponse extends ServiceResponse {

	public Body body;

	public static class Body {
		public ChannelInfo channelInfo;
	}

	public static class ChannelInfo {
		public int VersionCode;
		public String VersionLog;
		public String VersionAddress;
		public List<UpgradeInfo> upgradeList;
	}
}
