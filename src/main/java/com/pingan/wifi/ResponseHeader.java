/*
 * Status header of server replies; BillingManager checks success before using a reply body.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public final class ResponseHeader extends ServiceResponse {
    
    private static final long serialVersionUID = 692172937999013666L;

    public boolean success;
    
    public String msg;
    
    public String code;
}
