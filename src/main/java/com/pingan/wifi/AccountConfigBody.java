/*
 * Middle layer of the account configuration reply, wrapping the AccountConfig that BillingManager
 * reads.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public final class AccountConfigBody extends ServiceResponse {
    
    private static final long serialVersionUID = 7881834627471483793L;

    public AccountConfig accountConfig;
}
