/*
 * Builds and holds the set of connectors and answers per-Wi-Fi-type questions for the caller.
 * loadConnector reads connector_config.json beside this class, parses it with Gson, and creates
 * each enabled entry by reflection, keeping instances that extend BaseConnector after initialising
 * them with the shared context and callback. addConnector appends further connectors. Every lookup
 * takes the first connector in list order whose isSupportVendor accepts the type, and the query
 * methods return fixed defaults when none matches.
 */
package com.pingan.pinganwificore.connector;

import android.content.Context;

import com.google.gson.Gson;
import com.pingan.pinganwificore.service.response.ConnectorConfigResponse;
import com.pingan.pinganwificore.service.response.ConnectorConfigResponse.ConnectorConfig;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.Connector;
import com.pingan.wifi.ConnectorListener;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiTypeValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConnectorManager implements WifiTypeValidator {

	private Context context;
	private ConnectorListener callback;
	private List<Connector> connectors;

	public ConnectorManager(Context context, ConnectorListener callback) {
		this.connectors = new ArrayList<Connector>();
		this.context = context;
		this.callback = callback;
	}

	/** 动态加载connector */
	public void loadConnector() {
		// 从配置文件里读取 connectors
		ConnectorConfigResponse configResp = null;
		// A relative resource name, so the file is looked up in this class's package on the
		// classpath.
		InputStream stream = ConnectorManager.class
				.getResourceAsStream("connector_config.json");

		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			StringBuilder builder = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				// Lines are trimmed and joined without separators before the whole text goes to
				// Gson.
				builder.append(line.trim());
				line = reader.readLine();
			}
			reader.close();
			Gson gson = new Gson();
			configResp = gson.fromJson(builder.toString(),
					ConnectorConfigResponse.class);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 加载connector
		if (configResp != null) {
			for (ConnectorConfig config : configResp.body.connectorList) {
				if (config != null) {
					// Only entries whose state is the string "1" are loaded; any other value, or
					// null, skips the entry.
					if ("1".equals(config.state)) {
						try {
							// Needs a public no-argument constructor; any Throwable from loading,
							// creating or initialising one entry is logged and the loop moves on
							// to the next.
							Class<?> clazz = Class.forName(config.fullClassName);
							Object instance = clazz.newInstance();
							// Instances that do not extend BaseConnector are discarded without a
							// log entry.
							if (BaseConnector.class.isAssignableFrom(instance.getClass())) {
								BaseConnector connector = (BaseConnector) instance;
								String[] configParams = null;
								if (config.configParams != null
										&& config.configParams.size() > 0) {
									// toArray returns a new array sized to the list when it holds
									// more than one item; configParams stays null for a missing or
									// empty list.
									configParams = config.configParams
											.toArray(new String[1]);
								}

								connector.init(context, callback, configParams);
								connectors.add(connector);
							}
						} catch (Throwable e) {
							Logger.errorThrowable("loadConnector error!", e);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the internal list itself, so changes through it alter what getConnector searches.
	 */
	public List<Connector> getWifiConnectorList() {
		return connectors;
	}

	/**
	 * Added connectors go after the loaded ones, so a loaded connector for the same type wins in
	 * getConnector; they get null config parameters.
	 */
	public void addConnector(Connector c) {
		c.init(context, callback, null);
		connectors.add(c);
	}

	/**
	 * 查询该wifi类型的connector是否需要连接上ap，没有对应connector时返回true
	 * 
	 * @param wifiType
	 */
	public boolean isNeedConnectToAp(WifiType wifiType) {
		Connector connector = getConnector(wifiType);
		return null != connector ? connector.isNeedConnectToAp() : true;
	}

	/**
	 * The first match wins, so list order decides which connector serves a type that several
	 * claim.
	 */
	public Connector getConnector(WifiType wifiType) {
		for (Connector connector : connectors) {
			if (connector.isSupportVendor(wifiType))
				return connector;
		}
		return null;
	}

	public boolean hasValidCard(WifiCardGroup connectParams) {
		Connector connector = getConnector(connectParams.getWifiType());
		return null != connector ? connector.hasValidCard(connectParams)
				: false;
	}

	/**
	 * 查询该wifi类型的connector是否需要换卡，没有对应connector时返回false
	 * 
	 * @param connectParams
	 */
	public boolean isNeedChangeCard(WifiCardGroup connectParams) {
		Connector connector = getConnector(connectParams.getWifiType());
		return null != connector ? connector.isNeedChangeCard() : false;
	}

	@Override
	public boolean isWifiTypeValid(String ssid, WifiType wifiType) {
		Connector connector = getConnector(wifiType);
		if (null != connector) {
			return true;
		}
		return false;
	}
}
