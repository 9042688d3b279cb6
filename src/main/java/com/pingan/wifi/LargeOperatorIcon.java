/*
 * Maps carrier Wi-Fi types to large drawable ids for WifiIconResolver; PING_AN and NO share one
 * drawable.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.R;

enum LargeOperatorIcon {
    CHINA_MOBLIE(R.drawable.and_business_l),
    CHINA_NET(R.drawable.chinanet_l),
    CHINA_UNICOM(R.drawable.unicom_l),
    PING_AN(R.drawable.wifi_normal_l),
    NO(R.drawable.wifi_normal_l);
    public int iconResId;

    LargeOperatorIcon(int iconResId) {
        this.iconResId = iconResId;
    }
}
