package com.pingan.pinganwificore.service.response;

import com.pingan.wifi.StatusResponse;

/**
 * 用户反馈结果，code为603表示邮箱不正确
 */
public class FeedBackResponse extends StatusResponse {
}
