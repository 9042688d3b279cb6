/*
 * Drives captive-portal logins for a configurable set of carrier types. init turns params[0], a
 * comma-separated list of supplier names, into supportedTypes and builds the PortWebView, which
 * shares portalManager and reports back through a PortConnectorListener bound to this connector.
 * On each connect, cached PortalConfig entries whose appid matches a supported type's name are
 * grouped by portal origin into portalManager, and the web view then starts login with the first
 * card. init must run before connect, disconnect's logout or getLastUrl can reach the web view.
 */
package com.pingan.pinganwificore.connector.port;

import android.content.Context;

import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.wifi.CardInfo;
import com.pingan.wifi.CacheManager;
import com.pingan.wifi.ConnectEventListener;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.PortConnectorListener;
import com.pingan.wifi.PortalConfig;
import com.pingan.wifi.PortalConfigRegistry;
import com.pingan.wifi.StringUtils;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiType;

import java.util.ArrayList;
import java.util.List;

public class PortConnector extends BaseConnector {
	private PortalConfigRegistry portalManager;
	private WifiType currentType = WifiType.NO;
	private PortWebView portWebView;
	/**
	 * The listener is built at field initialisation with this connector and handed to the web view
	 * in init.
	 */
	private ConnectEventListener webViewCallback = new PortConnectorListener(this);
	private List<WifiType> supportedTypes = new ArrayList<WifiType>();

	public PortConnector() {
		this.portalManager = new PortalConfigRegistry();
	}

	public String getLastUrl() {
		// portWebView is null until init runs, so this works only after init.
		return this.portWebView.getLastUrl();
	}

	@Override
	public void init(Context context, ConnectorListener delegate,
			String[] params) {
		super.init(context, delegate, params);

		// params must not be null, and only params[0] is read; names that map to NO are dropped,
		// so with "A,B" where B maps to NO only A is supported.
		if (params.length > 0) {
			String[] types = params[0].split(",");
			for (String type : types) {
				WifiType wifiType = SupplierConfig.getWifiTypeByName(type);
				if (wifiType != WifiType.NO) {
					this.supportedTypes.add(wifiType);
				}
			}
		}

		this.portWebView = new PortWebView(context, this.portalManager,
				this.webViewCallback);
	}

	@Override
	public boolean isSupportVendor(WifiType vendorType) {
		for (WifiType wifiType : this.supportedTypes) {
			if (wifiType == vendorType) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void connect(WifiCardGroup cards, String ssid) {
		// If the cache holds no list under this key, the registry keeps whatever configs the
		// previous connect loaded.
		List<PortalConfig> portalInfoList = (List<PortalConfig>) CacheManager
				.get("PortalInfoKey");

		String[] typeNames = new String[this.supportedTypes.size()];
		for (int i = 0; i < this.supportedTypes.size(); i++) {
			WifiType type = this.supportedTypes.get(i);
			// A type's name is later parsed as an integer appid, so each name must be numeric or
			// Integer.parseInt throws NumberFormatException.
			typeNames[i] = type.name;
		}

		if (portalInfoList != null) {
			// A cached list rebuilds the registry from scratch, so configs from earlier calls do
			// not linger.
			this.portalManager.configs.clear();
			for (PortalConfig info : portalInfoList) {
				boolean isMatch = false;
				// An empty supported-type list accepts every cached config.
				if (typeNames.length > 0) {
					for (String appid : typeNames) {
						if (!StringUtils.isEmpty(appid)) {
							// For example, a type named "12" matches a config whose appid is 12.
							if (info.appid == Integer.parseInt(appid)) {
								isMatch = true;
								break;
							}
						}
					}
				} else {
					isMatch = true;
				}

				if (isMatch) {
					// Configs are keyed by the origin of their portal URL, and several configs for
					// one origin stay together in cache order.
					String key = PortalConfigRegistry.extractOrigin(info.portalUrl);

					List<PortalConfig> list = null;
					if (this.portalManager.configs.containsKey(key)) {
						list = this.portalManager.configs.get(key);
					} else {
						list = new ArrayList<PortalConfig>();
						this.portalManager.configs.put(key, list);
					}
					list.add(info);
				}
			}
		}

		Logger.logDebug(logTag, "开始Portal连接");
		super.connect(cards, ssid);

		// An empty card group starts nothing and reports no state, and currentType keeps its
		// earlier value.
		if (cards.cardList.size() > 0) {
			this.currentType = cards.getWifiType();

			CardInfo card = cards.cardList.get(0);
			this.defaultCard = card;

			this.portWebView.startLogin(card);
		}
	}

	@Override
	public void disconnect() {
		if (this.portWebView != null) {
			this.portWebView.startLogout();
		}
	}

	@Override
	public boolean hasValidCard(WifiCardGroup cards) {
		return super.hasValidCard(cards);
	}

	@Override
	public boolean isCardValid(CardInfo card) {
		// A card whose used count is anything other than 0 is rejected before the base checks run.
		if (card.used != 0) {
			return false;
		}
		return super.isCardValid(card);
	}

	@Override
	public boolean isMustGetCardFromServer() {
		return true;
	}

	/**
	 * These static accessors expose the connector's protected and private state to callers outside
	 * the class.
	 */
	public static ConnectorListener delegateOf(PortConnector connector) {
		return connector.delegate;
	}

	public static WifiType currentTypeOf(PortConnector connector) {
		return connector.currentType;
	}

	public static CardInfo defaultCardOf(PortConnector connector) {
		return connector.defaultCard;
	}

	public static String ssidOf(PortConnector connector) {
		return connector.ssid;
	}

	public static String getPortalKey(PortConnector connector) {
		// The key is whichever portal origin the web view last stored through setCurrentKey.
		return PortWebView.currentKeyOf(connector.portWebView);
	}
}
