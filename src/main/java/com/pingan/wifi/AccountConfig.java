/*
 * Holds the server's billing poll settings and account URL, plus two clock fields that
 * BillingManager fills in after a fetch: local fetch time and client-minus-server offset.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public class AccountConfig extends ServiceResponse {
    
    private static final long serialVersionUID = 8335359084555101357L;

    /**
     * 服务器当前系统时间戳
     */
    public long currentTime;

    /**
     * 轮询次数
     */
    public int pollRepeat;

    /**
     * 轮询间隔时间，单位为分钟
     */
    public int pollInterval;

    public String pawfAccountUrl;
    
    /**
     * pawifi_account接口返回当时的当地时间的字符串   格式：yyyy-MM-dd HH:mm:ss
     */
    public String from;
    
    /**
     * 客户端时间减去服务器控制台时间的差值(单位：秒)
     */
    public long difference;
    
}
