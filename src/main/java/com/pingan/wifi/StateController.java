package com.pingan.wifi;

/**
 * 状态控制接口
 * 
 */

public interface StateController extends SignalLevelProvider {

	/**
	 * Implementations can be reset, report a signal level and be enabled or disabled.
	 */
	void reset();

	void setEnabled(boolean enabled);

}
