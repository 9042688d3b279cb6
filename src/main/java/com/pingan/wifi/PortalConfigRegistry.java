package com.pingan.wifi;

import java.util.HashMap;
import java.util.List;

/**
 * 门户配置表
 * 
 * 门户配置项的查找和筛选
 * 
 * 不同门户可能有相同主机地址，只能通过路径区分
 * 
 * 以主机地址为key对门户配置分组
 */
public final class PortalConfigRegistry {

	// 以主机地址为key，得到门户配置
	public HashMap<String, List<PortalConfig>> configs = new HashMap<String, List<PortalConfig>>();

	/**
	 * 提取url前缀<br>
	 * "scheme://host:port/", if the url contains a scheme and a path;<br>
	 * "", if the url contains no scheme or no path after the host;<br>
	 * "error", if the url is empty.<br>
	 * 
	 * @param url
	 * @return url前缀
	 */
	public static String extractOrigin(String url) {
		if (StringUtils.isEmpty(url)) {
			return "error";
		}
		int schemeEnd;
		if ((schemeEnd = url.indexOf("://")) >= 0) {
			int paramStartIndex = url.indexOf("/", schemeEnd + 3);
			return url.substring(0, paramStartIndex + 1);
		}
		return "";
	}

	/**
	 * 查找url所指向的门户
	 * 
	 * @param url
	 * @return null:未找到
	 */
	public final PortalConfig findConfig(String url) {
		// Only the group under this exact origin is searched. The first config whose portalUrl
		// prefixes url wins, so list order matters when paths overlap.
		String origin = extractOrigin(url);
		if (!configs.containsKey(origin)) {
			return null;
		}
		for (PortalConfig config : configs.get(origin)) {
			if (url.startsWith(config.portalUrl)) {
				return config;
			}
		}
		return null;
	}

	/**
	 * 当前url是否是门户地址
	 * 
	 * @param url
	 */
	public final boolean isPortalUrl(String url) {
		if (findConfig(url) == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 当前url是否是门户登录成功地址
	 * 
	 * @param login
	 * @param url
	 */
	public final boolean isLoginSuccess(String login, String url) {
		PortalConfig config = findConfig(login);
		if (config == null) {
			return false;
		}
		// The success url is prefix-matched against the config found for login, not the one for
		// url.
		if (url.startsWith(config.loginSuccUrl)) {
			return true;
		}
		return false;
	}

	/**
	 * 门户是否已匹配
	 * 
	 * @param url
	 */
	public final boolean isKnownPortalUrl(String url) {
		if (findConfig(url) == null) {
			return false;
		}
		return true;
	}

	/**
	 * 门户是否支持通过javascript实现登录
	 * 
	 * @param url
	 */
	public final boolean supportsLoginJs(String url) {
		PortalConfig config = findConfig(url);
		if (config == null) {
			return false;
		}
		// Any non-empty value enables the feature, because the text itself is not checked. The two
		// methods below follow the same rule.
		if (StringUtils.isEmpty(config.isSupportLoginJs)) {
			return false;
		}
		return true;
	}

	public final boolean hasLoginSuccJs(String url) {
		PortalConfig config = findConfig(url);
		if (config == null) {
			return false;
		}
		if (StringUtils.isEmpty(config.isLoginSuccJs)) {
			return false;
		}
		return true;
	}

	public final boolean hasLogoutSuccJs(String url) {
		PortalConfig config = findConfig(url);
		if (config == null) {
			return false;
		}
		if (StringUtils.isEmpty(config.isLogoutSuccJs)) {
			return false;
		}
		return true;
	}
}
