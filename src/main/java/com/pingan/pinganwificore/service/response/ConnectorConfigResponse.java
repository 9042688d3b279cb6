/*
 * Connector configuration: each entry names a connector class by fullClassName and carries a state
 * string and a list of configuration parameters.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import java.util.List;

/**
 * connector_config.json的内容
 */
public class ConnectorConfigResponse extends ServiceResponse {

	public Body body;

	public static class Body {
		public List<ConnectorConfig> connectorList;
	}

	public static class ConnectorConfig {
		public String state;
		public String fullClassName;
		public List<String> configParams;
	}
}
