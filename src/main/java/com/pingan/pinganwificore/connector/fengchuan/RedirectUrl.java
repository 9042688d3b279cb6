/*
 * Holds the values taken from a captive portal's redirect URL. host is filled separately from the
 * URL's scheme, host and port rather than from its query.
 */
package com.pingan.pinganwificore.connector.fengchuan;

import android.text.TextUtils;

public class RedirectUrl {
    public String wlanacip;
    public String wlanacname;
    public String wlanuserip;
    public String host;
    
    /**
     * Requires host, which forms the quickauth request URL, and wlanuserip. wlanacname and
     * wlanacip may be empty.
     */
    public boolean check() {
        return !TextUtils.isEmpty(this.host) && !TextUtils.isEmpty(this.wlanuserip);
    }
    
    @Override
    public String toString() {
        return "RedirectUrl [host=" + this.host + ", wlanuserip=" + this.wlanuserip + ", wlanacname=" + this.wlanacname + ", wlanacip=" + this.wlanacip + "]";
    }
}
