/*
 * Maps carrier Wi-Fi types to regular-size drawable ids; PING_AN and NO share one drawable.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.R;

enum OperatorIcon {
    CHINA_MOBLIE(R.drawable.and_business),
    CHINA_NET(R.drawable.chinanet),
    CHINA_UNICOM(R.drawable.unicom),
    PING_AN(R.drawable.wifi_normal),
    NO(R.drawable.wifi_normal);
    public int iconResId;

    OperatorIcon(int iconResId) {
        this.iconResId = iconResId;
    }
}
