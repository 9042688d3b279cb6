package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 运营商配置请求，无参数
 */
public class SupplierConfigRequest extends ServiceRequest {
}
