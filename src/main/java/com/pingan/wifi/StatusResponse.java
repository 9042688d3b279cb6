/*
 * Reply carrying only a code, success flag and message.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public class StatusResponse extends ServiceResponse {

    public String code;
    
    public boolean success;
    
    public String msg;
}
