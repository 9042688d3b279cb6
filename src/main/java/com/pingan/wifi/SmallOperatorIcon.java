/*
 * Maps carrier Wi-Fi types to small drawable ids for WifiIconResolver; PING_AN and NO share one
 * drawable.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.R;

enum SmallOperatorIcon {
    CHINA_MOBLIE(R.drawable.and_business_s),
    CHINA_NET(R.drawable.chinanet_s),
    CHINA_UNICOM(R.drawable.unicom_s),
    PING_AN(R.drawable.wifi_normal_s),
    NO(R.drawable.wifi_normal_s);
    public int iconResId;

    SmallOperatorIcon(int iconResId) {
        this.iconResId = iconResId;
    }
}
