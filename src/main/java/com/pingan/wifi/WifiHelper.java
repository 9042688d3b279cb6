/*
 * Wraps the system WifiManager in a lazily created single instance, and init must supply a Context
 * before use. Methods guarded by checkWifiManager return false, null, 0 or Integer.MAX_VALUE when
 * no manager is set. updateWifiScan rebuilds searchList from the raw scan, keeping only open,
 * supported hotspots at or above the minimum signal, sorted by signal, and it records every seen
 * SSID in seenSsids. getConnectedWifiType reads that set, so its result follows the latest scan
 * update. connectWifi first checks the current link; if needed it replaces saved configurations
 * with an open one, reconnects and reports through a WifiConnectCallback.
 */
package com.pingan.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WIFI网卡的管理类，提供以下功能： 打开WiFi、扫描并筛选AP、获取SSID、BSSID（AP的MAC）、
 * IP及信号强度、连接开放AP、禁用/启用/删除网络配置
 */
public final class WifiHelper {

	private WifiManager wifiManager; // WifiManager对象
	private Context context;
	public static WifiHelper instance = null; // 单例模式
	public static String lastSsid = "";
	/**
	 * Overwritten as a side effect of each getConnectedSsid call that obtains connection info.
	 */
	public static String connectedBssid = "";

	private List<WifiHotspot> searchList = new ArrayList<WifiHotspot>(); // 需要提交给上一层的列表
	/**
	 * Holds every SSID of the last scan update, whatever its signal or type, and is used to
	 * confirm the identifier AP of EXANDS hotspots.
	 */
	private HashSet<String> seenSsids = new HashSet<String>();

	private WifiHelper() {
	}

	public static WifiHelper getInstance() {
		if (instance == null)
			instance = new WifiHelper();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// 获取WifiManager对象
		this.wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	private boolean checkWifiManager() {
		if (wifiManager == null) {
			Logger.info("wifiManager is null");
			return false;
		}
		return true;
	}

	// 基本的设置

	// ===========检查网络======== //

	public boolean isWifiEnabled() {
		if (!checkWifiManager())
			return false;
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 当前是否处于AP的连接状态
	 * 
	 * @return
	 */
	public boolean isApConnected() {
		Logger.logDebug("WifiSdk", "wifiEngine.isApConnected()");
		if (!checkWifiManager())
			return false;
		// 获取当前的连接点
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return false;
		}
		// WifiInfo reports network id -1 when the device is not associated with a saved network.
		if (wifiInfo.getNetworkId() >= 0)
			return true; // 已连接上
		else
			return false; // 无连接
	}

	// =======打开wifi=======//
	/**
	 * 打开wifi
	 * 
	 * @return wifi原来处于关闭状态时返回打开操作的结果，wifi已处于打开状态时返回false
	 */
	public boolean openWifi() {
		Logger.logDebug("WifiSdk", "wifiEngine.openWifi()");
		if (!checkWifiManager())
			return false;
		// 如果wifi没有打开，将wifi打开
		if (wifiManager.isWifiEnabled() == false) {
			// setWifiEnabled reports whether the request was accepted, not that Wi-Fi is already
			// up.
			return wifiManager.setWifiEnabled(true);
		}
		return false;
	}

	// ======== SSID 管理 ======= //

	/**
	 * 更新搜索的AP列表。此时需要继续验证信号强度，SSID合法性，加密方式等因素。
	 */
	public void updateWifiScan() {
		WifiType wifiType;// 类型信息
		WifiHotspot item;
		// Cleared before the manager check, so a failed update leaves an empty list rather than
		// stale entries.
		searchList.clear();
		if (!checkWifiManager())
			return;
		// 获取当前的扫描结果
		List<ScanResult> scanList = wifiManager.getScanResults();

		if (scanList == null) {
			Logger.logDebug("WifiSdk",
					"wifiEngine.updateWifiScan(), scanList is null!");
			return;
		}

		Logger.logDebug("WifiSdk",
				"wifiEngine.updateWifiScan(), scanList.size=" + scanList.size());
		// Filled from all results before any filtering, so an identifier AP below the minimum
		// signal still counts as present.
		seenSsids.clear();
		for (ScanResult scanItem : scanList) {
			if (!seenSsids.contains(scanItem.SSID))
				seenSsids.add(scanItem.SSID);
		}

		// 寻找合法的SSID
		Set<String> seenSet = new HashSet<String>();
		for (ScanResult scanItem : scanList) {
			if (scanItem.level >= SignalConfigProvider.getInstance().getMinSignalLevel()) { // 过滤掉低rssi
				// 检测合法性
				if ((wifiType = SupplierConfig.getWifiTypeBySsid(scanItem.SSID)) == WifiType.NO)
					continue;
				if (wifiType == WifiType.OTHER)
					continue; // 过滤掉other的类型
				// EXANDS类型需要扫描结果中存在对应标识的AP
				if (wifiType == WifiType.EXANDS) {
					String identifier = SupplierConfig
							.getIdentifier(scanItem.SSID);
					if (identifier == null)
						continue;
					if (!seenSsids.contains(identifier))
						continue;
				}
				// Only hotspots whose capabilities name none of WEP, PSK or EAP get past here.
				if ("Open" != getSecurityType(scanItem)) {
					Logger.printObject("需要加密的AP " + scanItem.SSID + ":"
							+ scanItem.capabilities);
					continue;
				}
				// Keeps one entry per SSID and type. When several BSSIDs share an SSID, the first
				// in scan order is kept, not the strongest.
				String key = scanItem.SSID + "||||||" + wifiType.name;
				if (seenSet.contains(key))
					continue; // 避免重复加入
				seenSet.add(key);

				// 加入列表
				item = new WifiHotspot();
				item.ssid = scanItem.SSID.trim();
				item.scanResult = scanItem;
				item.signalLevel = scanItem.level;
				item.wifiType = wifiType;
				item.bssid = scanItem.BSSID.trim();
				searchList.add(item);
			}
		}

		// 排序，根据信号强弱排序
		Collections.sort(searchList, new ScanResultComparator(this));
		Logger.info("updateWifiScan over.");
		for (WifiHotspot added : searchList) {
			Logger.logDebug("WifiSdk", "add ssid: [" + added.ssid
					+ "], type: " + added.wifiType + ", db=" + added.signalLevel
					+ " to searchList");
		}

	}

	/**
	 * 获取连接的SSID
	 * 
	 * @return 返回已连接的SSID名
	 */
	public String getConnectedSsid() {
		if (!checkWifiManager())
			return null;
		// 获取当前的连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}
		String ssid = wifiInfo.getSSID(); // 获取SSID
		connectedBssid = wifiInfo.getBSSID();
		if (StringUtils.isEmpty(ssid))
			return null;
		// Known SSIDs come wrapped in double quotes; every quote is removed and the rest trimmed,
		// so a quoted Guest becomes Guest.
		ssid = ssid.replaceAll("\"", "").trim();
		return ssid;
	}

	// ======== IP信息管理 ===============//

	/**
	 * 获取连接的IP地址，以整数的形式表达
	 * 
	 * @return
	 */
	public int getIpAddress() {
		if (!checkWifiManager())
			return 0;
		// 获取当前的连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return 0;
		} else
			return wifiInfo.getIpAddress();

	}

	public int getRssi() {
		if (!checkWifiManager())
			return Integer.MAX_VALUE;
		// 获取当前的连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			return wifiInfo.getRssi();
		}
		// Integer.MAX_VALUE marks an unavailable reading.
		return Integer.MAX_VALUE;
	}

	// ======== 判断是否有效 ========= //
	public WifiType getConnectedWifiType() {
		String ssid = getConnectedSsid();
		if (StringUtils.isEmpty(ssid))
			return WifiType.NO;

		WifiType type = SupplierConfig.getWifiTypeBySsid(ssid);
		// EXANDS类型需要扫描结果中存在对应标识的AP
		if (type == WifiType.EXANDS) {
			String identifier = SupplierConfig.getIdentifier(ssid);
			// An EXANDS SSID becomes OTHER unless its identifier appeared in the last scan update.
			// Calling this before updateWifiScan therefore gives OTHER for such networks.
			if (identifier == null || !seenSsids.contains(identifier))
				type = WifiType.OTHER;
		}
		return type;
	}

	// =========== 工具函数 ========= //
	public static String ipToString(long ip) {
		StringBuilder sb = new StringBuilder();
		// The int holds the address low byte first, so 0x0101A8C0 gives 192.168.1.1. Each shift is
		// masked with 0xff, so a negative int widened to long still yields the right bytes.
		sb.append(ip & 0xff).append(".");
		sb.append((ip >> 8) & 0xff).append(".");
		sb.append((ip >> 16) & 0xff).append(".");
		sb.append((ip >> 24) & 0xff);
		return sb.toString();
	}

	// ====================添加与删除==================== //

	/**
	 * 断开wifi连接
	 */
	public boolean disconnectWifi() {
		if (!checkWifiManager())
			return false;
		return wifiManager.disconnect();
	}

	/**
	 * There is no manager check here. Any failure, including a null manager, is caught and logged,
	 * and the ids disabled so far are returned.
	 */
	public List<Integer> disableAllConfigs() {
		List<Integer> disabledConfigItems = new ArrayList<Integer>();
		try {
			List<WifiConfiguration> configList = wifiManager
					.getConfiguredNetworks();
			if (configList != null) {
				for (WifiConfiguration config : configList) {
					wifiManager.disableNetwork(config.networkId);
					// The returned ids can be passed to enableConfigs to turn the same networks
					// back on.
					disabledConfigItems.add(config.networkId);
				}
			} else {
				Logger.logDebug("WifiSdk", "disableAllConfig fail: wifi 已关闭");
			}
		} catch (Throwable ex) {
			Logger.warnThrowable("disableAllConfig error", ex);
		}
		return disabledConfigItems;
	}

	public void enableConfigs(List<Integer> disabledConfigItems) {
		for (Integer item : disabledConfigItems) {
			try {
				// Passing false leaves other networks enabled. Each id is handled separately, so
				// one failure does not stop the rest.
				wifiManager.enableNetwork(item, false);
			} catch (Throwable ex) {
				Logger.warnThrowable("enableConfig error", ex);
			}
		}
	}

	/**
	 * 删除同名的配置后，以开放网络重新添加并连接到该AP
	 * 
	 * @param ssid
	 * @return
	 */
	private boolean reconnectToSsid(String ssid) {
		if (!checkWifiManager())
			return false;
		if (StringUtils.isEmpty(ssid))
			return false;
		// 从SSID列表中删除一遍

		List<WifiConfiguration> configList = wifiManager
				.getConfiguredNetworks();
		int netId = -1;
		if (configList != null) {
			// Removes every saved configuration with the same unquoted SSID, not only the first.
			for (WifiConfiguration config : configList) {
				String netSsid = config.SSID;
				if (!StringUtils.isEmpty(netSsid))
					netSsid = netSsid.replaceAll("\"", "");
				if (ssid.equals(netSsid)) {
					Logger.logDebug("WifiSdk", "removeNetwork " + ssid);
					wifiManager.removeNetwork(config.networkId);
				}
			}
		}

		// 重新连接
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// KeyMgmt.NONE, with all other sets cleared, makes this an open-network entry.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		Logger.logDebug("WifiSdk", "addNetwork " + ssid);
		netId = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the configuration is rejected.
		if (netId == -1)
			return false;

		Logger.logDebug("WifiSdk", "disconnect wifi");
		wifiManager.disconnect();
		Logger.logDebug("WifiSdk", "enableNetwork: " + ssid);
		// Passing true disables all other networks, so the system connects to this one.
		wifiManager.enableNetwork(netId, true);
		Logger.logDebug("WifiSdk", "reconnect: " + ssid);
		// The result says whether the reconnect request was accepted, not whether the link is up.
		return wifiManager.reconnect();
	}

	/**
	 * 连接到WIFI
	 * 
	 * @param ssid
	 * @param callback
	 * @return
	 */
	public boolean connectWifi(String ssid, WifiConnectCallback callback) {
		if (!checkWifiManager())
			return false;

		if (StringUtils.isEmpty(ssid))
			return false;
		// 首先检查当前是否已经连接到指定的AP
		String connectedSsid = getConnectedSsid();
		int connectedIp = getIpAddress();
		// Needs both a matching SSID and a non-zero IP; a matching SSID that has no address yet
		// goes through the full reconnect.
		if (ssid.equals(connectedSsid) && connectedIp != 0) {
			Logger.logDebug("WifiSdk", "网络已连接:" + ssid);
			// callback is used without a null check and must not be null. The early false returns
			// above never call it.
			callback.onResult(false);
			return true;
		}
		if (!wifiManager.isWifiEnabled()) {
			callback.onError();
			return false;
		}
		if (reconnectToSsid(ssid)) {
			callback.onResult(true);
			return true;
		} else {
			callback.onError();
			return false;
		}

	}

	/**
	 * 根据ssid，删除相应的configNetwork
	 * 
	 * @param ssid
	 * @return
	 */
	public boolean removeConfigNetworkBySsid(String ssid) {
		if (!checkWifiManager())
			return false;
		try {
			List<WifiConfiguration> configList = wifiManager
					.getConfiguredNetworks();
			if (configList != null) {
				for (WifiConfiguration config : configList) {
					// A config with a null SSID throws here, is caught below and gives false. Only
					// the first match is removed, unlike reconnectToSsid.
					if (config.SSID.replaceAll("\"", "").equals(ssid)) {
						Logger.logDebug("WifiSdk", "remove Network "
								+ config.SSID + "," + config.BSSID);
						return wifiManager.removeNetwork(config.networkId);
					}
				}
			} else {
				Logger.logDebug("WifiSdk",
						"removeConfigNetworkBySsid fail: wifi 已关闭");
			}
		} catch (Throwable ex) {
			Logger.warnThrowable("removeConfigNetworkBySsid " + ssid
					+ " error", ex);
			ex.printStackTrace();
		}
		return false;
	}

	public boolean startScan() {
		if (!checkWifiManager())
			return false;
		return wifiManager != null && wifiManager.startScan();
	}

	public List<WifiHotspot> getSearchList() {
		// Returns the live list, which the next updateWifiScan clears and refills.
		return searchList;
	}

	private static String getSecurityType(ScanResult scanResult) {
		String capString = scanResult.capabilities;
		String[] modeStrings = new String[] { "WEP", "PSK", "EAP" };
		// Checks EAP, then PSK, then WEP, so capabilities naming both EAP and PSK report EAP.
		for (int i = modeStrings.length - 1; i >= 0; i -= 1) {
			if (capString.contains(modeStrings[i])) {
				return modeStrings[i];
			}
		}
		return "Open";
	}
}
