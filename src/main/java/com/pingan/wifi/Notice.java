/*
 * Notice item with link, title, intro text and time. It keeps a reference to the NoticeResponse
 * passed to its constructor.
 */
package com.pingan.wifi;

import cn.braretro.net.http.ServiceResponse;

public final class Notice extends ServiceResponse {

    private static final long serialVersionUID = 8064188520189167001L;

    public String url;

    public String more;
    
    public String introduce;
    
    public String title;
    
    public String time;

    final NoticeResponse owner;

    public Notice(NoticeResponse owner) {
        super();
        this.owner = owner;
        
    }
}
