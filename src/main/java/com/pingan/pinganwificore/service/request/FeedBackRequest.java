/*
 * User feedback request made of plain fields: feedback type, email, session id, uid, message, app
 * version and platfrom.
 */
package com.pingan.pinganwificore.service.request;

import cn.braretro.net.http.ServiceRequest;

/**
 * 用户反馈
 */
public class FeedBackRequest extends ServiceRequest {

	public String fbtype;
	public String email;
	public String jsessionid;
	public String uid;
	public String fbmsg;
	public String appversion;
	public String platfrom;
}
