/*
 * Parses the config_pa XML resource once and keeps the values for a single environment in static
 * maps. A CONFIG_TAG element picks the environment. Elements inside a TAG whose name matches that
 * environment, or outside any TAG, are kept; other TAG blocks are skipped. Elements typed list
 * gather ITEM children into lists of maps. getValue reads from the plain value map.
 */
package com.pingan.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从XML文件中读取配置信息静态基类
 * 
 */

public class ConfigXmlLoader {

	protected static final String TAG = ConfigXmlLoader.class.getSimpleName();

	public static String CONFIG_FILE_NAME = "config_pa";// 默认XML资源名称

	/**
	 * This flag is set before parsing begins, so a parse that fails partway is not retried on a
	 * later init call.
	 */
	private static boolean initialized = false;
	/**
	 * Holds plain name-to-value pairs. If the same name appears again with a non-blank value, the
	 * later value replaces the earlier one.
	 */
	private static HashMap<String, String> values = new HashMap<String, String>();
	/**
	 * Holds lists keyed by the name of the element typed list; each list holds one map per ITEM.
	 */
	private static HashMap<String, ArrayList<HashMap<String, String>>> listValues = new HashMap<String, ArrayList<HashMap<String, String>>>();
	/**
	 * When this is non-null and the app is not in plugin mode, it replaces the value attribute of
	 * CONFIG_TAG.
	 */
	private static String environmentOverride = null; // 重载环境标签，如果不为空，则环境标签以该值为准

	/**
	 * 解析配置XML，缓存当前环境下的配置值（只执行一次）
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void init(Context context) {

		Log.w(TAG, TAG + ".init() IS_INIT=" + initialized + ": " + context);
		// With no Context the method returns before initialized is set, so a later call that has a
		// Context can still parse.
		if (context == null) {
			Log.i(TAG, "There is no Context. Is this on the lock screen?");
			return;
		}
		if (initialized) {
			return;
		}

		initialized = true;

		String configTag = "";
		boolean isTargetTag = false; // 是否在目标范围(标签节点)内
		boolean isInTag = false; // 是否在标签节点内
		boolean isList = false;
		boolean isItem = false;
		String curListName = "";
		ArrayList<HashMap<String, String>> curList = null;
		HashMap<String, String> curItemMap = null;

		Log.i(TAG, "init " + TAG + " begin =======================");

		XmlResourceParser parser = context.getResources().getXml(R.xml.config_pa);
		// eventType starts at -1, so the first pass through the loop matches no branch and only
		// calls next(), which moves the parser to its first event.
		int eventType = -1;

		// 解析配置文件
		while (eventType != XmlPullParser.END_DOCUMENT) {

			if (eventType == XmlPullParser.START_TAG) {
				// 获取标签名
				String nodeName = parser.getName();

				// CONFIG_TAG节点
				if (nodeName.equalsIgnoreCase("CONFIG_TAG")) {
					// IS_PLUGINS is read from the values parsed so far, so it only has an effect
					// if it appears in the XML before CONFIG_TAG.
					boolean isPlugins = Boolean.parseBoolean(values
							.get("IS_PLUGINS"));
					// 插件形式下，根据AppGlobal的环境确定环境标签
					if (isPlugins) {
						// In plugin mode the environment comes from AppGlobal: prd and uat, in any
						// letter case, map to themselves, and any other value becomes stg.
						if ("prd".equalsIgnoreCase(AppGlobal.getInstance()
								.getEnvironment())) {
							configTag = "prd";
							values.put(nodeName, "prd");
						} else if ("uat".equalsIgnoreCase(AppGlobal
								.getInstance().getEnvironment())) {
							configTag = "uat";
							values.put(nodeName, "uat");
						} else {
							configTag = "stg";
							values.put(nodeName, "stg");
						}
						Log.w(TAG, "当前插件版本配置的环境configTag=" + configTag);
					} else {
						String curValue = parser.getAttributeValue(null,
								"value");
						// 如果已经设置有重载环境标签，则以重载环境标签优先
						if (environmentOverride == null) {
							// A blank or missing value leaves configTag as "". No TAG name matches
							// that, so every element inside a TAG is skipped.
							if (curValue != null && !"".equals(curValue.trim())) {
								configTag = curValue;
								values.put(nodeName, curValue);
								Log.w(TAG, "当前配置的环境configTag=" + configTag);
							}
						} else {
							configTag = environmentOverride;
							values.put(nodeName, environmentOverride);
						}
					}
				} else if (nodeName.equalsIgnoreCase("TAG")) { // TAG节点
					isInTag = true;

					// 获取环境名称
					String envName = parser.getAttributeValue(null, "name");
					// The match compares the trimmed TAG name with configTag case-sensitively. For
					// example, with configTag uat, <TAG name="uat"><A value="1"/></TAG> stores
					// A=1, while the same element under name="prd" is ignored.
					if (envName != null && configTag.equals(envName.trim())) {
						isTargetTag = true;
					}
				} else {
					// 非TAG节点，则只提取目标envName在TAG中的值
					if (isTargetTag || !isInTag) {
						// This code is reached only for elements outside every TAG, or inside the
						// TAG that matched.
						String curValue = parser.getAttributeValue(null,
								"value");
						String curTypeStr = parser.getAttributeValue(null,
								"type");
						// 判断是否是数组类型
						if (curTypeStr != null
								&& "list".equalsIgnoreCase(curTypeStr.trim())) {
							isList = true;
							curListName = nodeName;
							// 初始化数组map
							curList = new ArrayList<HashMap<String, String>>();
							listValues.put(curListName, curList);
						}

						// 数组
						if (isList) {
							// 列表内项
							if (nodeName.equalsIgnoreCase("ITEM")) {
								// A new map is added for each ITEM, and the leaf elements that
								// follow put their non-blank values into it.
								isItem = true;
								curItemMap = new HashMap<String, String>();
								curList.add(curItemMap);
							} else {
								// 数组内项的具体值
								if (isItem) {
									if (curValue != null
											&& !"".equals(curValue.trim())) {
										curItemMap.put(nodeName, curValue);
									}
								}
							}
						} else {
							// Blank or missing values are not stored, so they cannot overwrite an
							// earlier value.
							if (curValue != null
									&& !"".equals(curValue.trim())) {
								values.put(nodeName, curValue);
								Log.d(TAG, nodeName + " = " + curValue);
							}
						}
					}
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				// 获取标签名
				String nodeName = parser.getName();

				// 如果为标签节点
				if (nodeName.equalsIgnoreCase("TAG")) {
					// Closing a TAG clears both flags, so the elements after it count as outside
					// any TAG again.
					isInTag = false;
					isTargetTag = false;
				} else if (nodeName.equalsIgnoreCase(curListName)) { // 列表节点
					isList = false;
				} else if (isList && nodeName.equalsIgnoreCase("ITEM")) { // 列表项节点
					isItem = false;
				}
			}

			try {
				eventType = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The parser is closed once END_DOCUMENT is reached.
		parser.close();

		Log.i(TAG, "init " + TAG + " end =======================");
	}

	/**
	 * 获取预先设置的值
	 * 
	 * @param key
	 * @return
	 */
	public static String getValue(String key) {
		// Null before init has parsed, and for keys that are absent or blank in the chosen
		// environment.
		return values.get(key);
	}

}
