/*
 * Callbacks for the three buttons of the mobile-data popup: close, allow and do not allow.
 */
package com.pingan.wifi;

/**
 * 启用移动数据确认弹窗的按钮点击监听接口
 * 
 */

public interface MobileDataPopupListener {
	void onCloseClicked();

	void onAllowedClicked();

	void onNotAllowedClicked();
}
