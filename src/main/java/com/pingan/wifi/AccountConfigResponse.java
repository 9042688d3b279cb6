/*
 * Full account configuration reply: BillingManager uses the body only when header.success is true.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public class AccountConfigResponse extends ServiceResponse {
    
    private static final long serialVersionUID = 7704073754054076372L;

    public ResponseHeader header;

    public AccountConfigBody body;
}
