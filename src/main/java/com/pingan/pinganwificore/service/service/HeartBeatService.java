/*
 * Posts the heartbeat request to the heartBeat endpoint through the inherited post helper and
 * returns the reply parsed as HeartbeatResponse.
 */
package com.pingan.pinganwificore.service.service;

import cn.braretro.net.http.ServiceRequest;
import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.HeartbeatResponse;
import com.pingan.wifi.ChinaUnicomUrls;

/**
 * 心跳，602表示会话已过期
 */
public class HeartBeatService extends Service {

	@Override
	protected final ServiceResponse execute(ServiceRequest request) {
		return post(ChinaUnicomUrls.heartBeatUrl, request, HeartbeatResponse.class);
	}
}
