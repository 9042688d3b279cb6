/*
 * Session reply with code, success flag, message, user data and raw body. CODE_TOKEN_NOT_FOUND
 * holds "601" for comparing against code.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwifi.UserData;

public class SessionResponse extends ServiceResponse {

    private static final long serialVersionUID = 630305617962913237L;

    public static final String CODE_TOKEN_NOT_FOUND = "601";
    
    public String code;
    
    public boolean success;
    
    public String msg;
    
    public UserData data;
    
    public String body;
}
