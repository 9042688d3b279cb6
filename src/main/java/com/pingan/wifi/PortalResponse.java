/*
 * Serializable holder for the fields of a portal reply, where CODE_SUCCESSFUL is the code string
 * "0". The fixed serialVersionUID keeps stored instances readable as long as the fields stay
 * compatible.
 */
package com.pingan.wifi;

import java.io.Serializable;

public class PortalResponse implements Serializable
{
    public static final String CODE_SUCCESSFUL = "0";
    
    private static final long serialVersionUID = 3088005507940298893L;

    public String version;
    
    public String code;
    
    public String rec;
    
    public String userid;
    
    public String wlanuserip;
    
    public String host;
    
    public String wlanacIp;
}
