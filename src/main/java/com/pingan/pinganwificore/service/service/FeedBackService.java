/*
 * POSTs the user's request to ChinaUnicomUrls.feedBackUrl via sendRequest and parses the JSON
 * reply into FeedBackResponse. It returns null when there is no reply or when parsing throws, and
 * nothing is logged in either case.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.FeedBackResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 功能说明: 用户反馈
 */
public class FeedBackService extends Service {
    @Override
    protected final ServiceResponse execute(ServiceRequest request) {
        String str = sendRequest("POST", ChinaUnicomUrls.feedBackUrl, request);
        if (str == null) {
            return null;
        }

        FeedBackResponse response = null;

        try {
            response = gson.fromJson(str, FeedBackResponse.class);
        } catch (Exception e) {
        }

        return response;
    }
}
