package com.pingan.pinganwificore.service.response;

import com.pingan.wifi.StatusResponse;

/**
 * 发送短信验证码结果
 */
public class SendMsResponse extends StatusResponse {
}
