/*
 * POSTs to ChinaUnicomUrls.invitationUrl via sendRequest and parses the JSON reply into
 * InvitationResponse. It returns null when there is no reply or when parsing throws, and nothing
 * is logged.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;
import com.pingan.pinganwificore.service.response.InvitationResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 功能说明: 推荐好友
 */
public class InvitationService extends Service {
    @Override
    protected final ServiceResponse execute(ServiceRequest request) {
        String str = sendRequest("POST", ChinaUnicomUrls.invitationUrl, request);
        if (str == null) {
            return null;
        }

        InvitationResponse response = null;

        try {
            response = gson.fromJson(str, InvitationResponse.class);
        } catch (Exception e) {
        }

        return response;
    }
}
