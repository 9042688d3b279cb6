/*
 * Results of a MultiRequest; ConfigCallback reads index 0 as the supplier config and index 1 as
 * the SSID config.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 与MultiRequest中的请求一一对应，失败的为null
 */
public class MultiResponse extends ServiceResponse {

	public List<ServiceResponse> responseList = new ArrayList<ServiceResponse>();
}
