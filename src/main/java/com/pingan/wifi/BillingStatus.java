package com.pingan.wifi;

/**
 * none：未开始计费
 * start：开始上网；
 * connecting：上网中；
 * end：结束上网
 */
public enum BillingStatus {
    /**
     * The name is persisted and sent as the record status, so renaming a constant changes both.
     */
    none, start,
    connecting,
    end,
}
