/*
 * Notice reply with a code, message and a single Notice as its data.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public class NoticeResponse extends ServiceResponse {

    private static final long serialVersionUID = 5747116748140611138L;

    public String code;
    
    public String msg;
    
    public Notice data;

}
