/*
 * A one-method callback that delivers a result as an untyped Object; receivers cast it themselves.
 */
package com.pingan.wifi;

/**
 * 结果回调接口
 * 
 */

public interface ResultCallback {
	void onResult(Object result);
}
