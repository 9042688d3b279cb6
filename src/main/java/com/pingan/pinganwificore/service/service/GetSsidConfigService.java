/*
 * Issues a GET to ChinaUnicomUrls.getSsidConfigUrl via fetchResponse and parses the reply into
 * GetSsidConfigResponse. It returns null when there is no reply or when parsing fails.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.wifi.ChinaUnicomUrls;
import com.pingan.wifi.Logger;

/**
 * 功能描述: 获取ssid的gson请求
 */
public class GetSsidConfigService extends Service {
    @Override
    protected final ServiceResponse execute(ServiceRequest request) {

        String str = fetchResponse("GET", ChinaUnicomUrls.getSsidConfigUrl, request);
        Logger.info("GetSsidConfigService " + str);

        if (str == null) {
            return null;
        }

        GetSsidConfigResponse response = null;

        try {
            response = gson.fromJson(str, GetSsidConfigResponse.class);
        } catch (Throwable e) {
            Logger.errorThrowable("JSON解析出错", e);
        }

        return response;
    }
}
