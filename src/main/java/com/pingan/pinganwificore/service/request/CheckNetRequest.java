package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 外网连通性检测请求，无参数
 */
public class CheckNetRequest extends ServiceRequest {
}
