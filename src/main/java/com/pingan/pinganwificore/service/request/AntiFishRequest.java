package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 防钓鱼检测请求，无参数
 */
public class AntiFishRequest extends ServiceRequest {
}
