package com.pingan.wifi;

// 窗口dismiss监听器
public interface DismissListener {
	
	// 在dismiss时被调用
	void onDismissed(boolean pending);
}
