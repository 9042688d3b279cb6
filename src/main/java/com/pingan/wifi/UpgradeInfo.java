/*
 * Serializable pair of an old version code and its upgrade type.
 */
package com.pingan.wifi;

import java.io.Serializable;

/**
 * 某个旧版本的升级方式：1强制，0建议
 */
public class UpgradeInfo implements Serializable {

	public int VersionCode;
	public int UpgradeType;
}
