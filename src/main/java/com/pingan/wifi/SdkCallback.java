/*
 * Statistics hook taking the context, an event id, a label and extra key-value options.
 */
package com.pingan.wifi;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计事件的接收者，由宿主设置
 */
public interface SdkCallback {

	void onEvent(Context context, String eventId, String label, HashMap<String, String> options);
}
