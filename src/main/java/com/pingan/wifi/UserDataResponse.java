/*
 * User data reply. code, msg and body start as empty strings, so they read empty rather than null
 * when not set.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

import com.pingan.pinganwifi.UserData;

public class UserDataResponse extends ServiceResponse {

    public String code = "";
    public String msg = "";
    public String body = "";
    
    public UserData data;
}
