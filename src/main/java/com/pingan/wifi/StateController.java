package com.pingan.wifi;

/**
 * 状态控制接口
 * 
 */

public interface StateController {

	/**
	 * Implementations can be reset, report a state value and be enabled or disabled.
	 */
	void reset();

	int getState2();

	void setEnabled(boolean enabled);

}
