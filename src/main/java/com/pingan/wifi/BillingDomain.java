/*
 * One billing event as saved in the local table and sent as JSON to the account URL.
 * BillingManager fills every field when it builds a record. BillingDao writes and reads the same
 * twelve fields column by column. Gson serialises the field names as they stand, so renaming a
 * field changes the uploaded JSON.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public final class BillingDomain extends ServiceResponse {
    
    private static final long serialVersionUID = -9101666932675097004L;

    /**
     * 物理卡编号
     */
    public String cardId;

    /**
     * 客户ID
     */
    public String userId;
        
    /**
     * 终端设备号
     */
    public String deviceId;

    /**
     * 操作系统
     */
    public String os;
    
    /**
     * 客户端版本
     */
    public String appVersion;
    
    /**
     * 运营商
     */
    public String carrier;
    
    /**
     * pawifi_account接口返回当时的当地时间的字符串   格式：yyyy-MM-dd HH:mm:ss
     */
    public String from;
    
    /**
     * 客户端生成计费记录时的当地时间的字符串   格式：yyyy-MM-dd HH:mm:ss
     */
    public String logTime;
    
    /**
     * UUID，用于计费表唯一记录
     */
    public String id;
    
    /**
     * 计费状态：start、connecting、end
     */
    public String status;
    
    /**
     * ap名称
     */
    public String ssid;
    
    /**
     * 客户端时间减去服务器控制台时间的差值(单位：秒)
     */
    public long difference;

    /**
     * Prints all twelve fields, including card and user ids; BillingManager passes the result to
     * its debug log each time it builds a record.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BillingDomain [cardId=");
        builder.append(cardId);
        builder.append(", userId=");
        builder.append(userId);
        builder.append(", deviceId=");
        builder.append(deviceId);
        builder.append(", os=");
        builder.append(os);
        builder.append(", appVersion=");
        builder.append(appVersion);
        builder.append(", carrier=");
        builder.append(carrier);
        builder.append(", from=");
        builder.append(from);
        builder.append(", logTime=");
        builder.append(logTime);
        builder.append(", id=");
        builder.append(id);
        builder.append(", status=");
        builder.append(status);
        builder.append(", ssid=");
        builder.append(ssid);
        builder.append(", difference=");
        builder.append(difference);
        builder.append("]");
        return builder.toString();
    }
}
