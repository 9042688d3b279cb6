/*
 * Contract for an in-flight request that callers can abort through cancel().
 */
package com.pingan.wifi;

/**
 * 可取消的请求
 */
public interface CancelableRequest {
	void cancel();
}
