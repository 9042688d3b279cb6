/*
 * Container of several requests to run in turn; the list starts empty and callers add requests to
 * it.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个请求依次执行
 */
public class MultiRequest extends ServiceRequest {

	public List<ServiceRequest> requestList = new ArrayList<ServiceRequest>();
}
