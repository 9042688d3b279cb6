/*
 * Resolves an SSID to a drawable resource id at one of three sizes. Each lookup lowercases the
 * SSID and searches a static table built once at class load; an SSID missing from the table gets
 * the PING_AN icon. The three tables hold the same seven keys, so all sizes agree on which carrier
 * an SSID belongs to. The "no" key maps to NO, which uses the same drawable as the PING_AN
 * fallback.
 */
package com.pingan.wifi;

import java.util.HashMap;

public final class WifiIconResolver {
    private static final HashMap<String, OperatorIcon> iconTypes = new HashMap<String, OperatorIcon>();
    private static final HashMap<String, LargeOperatorIcon> largeIconTypes = new HashMap<String, LargeOperatorIcon>();
    private static final HashMap<String, SmallOperatorIcon> smallIconTypes = new HashMap<String, SmallOperatorIcon>();

    static {
        iconTypes.put("cmcc", OperatorIcon.CHINA_MOBLIE);
        iconTypes.put("cmcc-vip", OperatorIcon.CHINA_MOBLIE);
        iconTypes.put("cmcc-auto", OperatorIcon.CHINA_MOBLIE);
        iconTypes.put("and-business", OperatorIcon.CHINA_MOBLIE);
        iconTypes.put("chinaunicom", OperatorIcon.CHINA_UNICOM);
        iconTypes.put("chinanet", OperatorIcon.CHINA_NET);
        iconTypes.put("no", OperatorIcon.NO);

        largeIconTypes.put("cmcc", LargeOperatorIcon.CHINA_MOBLIE);
        largeIconTypes.put("cmcc-vip", LargeOperatorIcon.CHINA_MOBLIE);
        largeIconTypes.put("cmcc-auto", LargeOperatorIcon.CHINA_MOBLIE);
        largeIconTypes.put("and-business", LargeOperatorIcon.CHINA_MOBLIE);
        largeIconTypes.put("chinaunicom", LargeOperatorIcon.CHINA_UNICOM);
        largeIconTypes.put("chinanet", LargeOperatorIcon.CHINA_NET);
        largeIconTypes.put("no", LargeOperatorIcon.NO);

        smallIconTypes.put("cmcc", SmallOperatorIcon.CHINA_MOBLIE);
        smallIconTypes.put("cmcc-vip", SmallOperatorIcon.CHINA_MOBLIE);
        smallIconTypes.put("cmcc-auto", SmallOperatorIcon.CHINA_MOBLIE);
        smallIconTypes.put("and-business", SmallOperatorIcon.CHINA_MOBLIE);
        smallIconTypes.put("chinaunicom", SmallOperatorIcon.CHINA_UNICOM);
        smallIconTypes.put("chinanet", SmallOperatorIcon.CHINA_NET);
        smallIconTypes.put("no", SmallOperatorIcon.NO);
    }

    public static int getIcon(String ssid) {
        Logger.debug("getIcon ::::: " + ssid);
        // Example: "CMCC-AUTO" becomes "cmcc-auto" and maps to CHINA_MOBLIE; "MyHome" is not found
        // and falls back to PING_AN. A null ssid throws NullPointerException here.
        OperatorIcon type = iconTypes.get(ssid.toLowerCase());
        if (type == null) {
            type = OperatorIcon.PING_AN;
        }
        return type.iconResId;
    }

    public static int getLargeIcon(String ssid) {

        Logger.debug("ConnectedApType ::::: " + ssid);
        LargeOperatorIcon type = largeIconTypes.get(ssid.toLowerCase());
        // The isSupportedSsid result is only logged; it does not affect the chosen icon.
        Logger.debug("wifiSdk.isPinganWifi(ssid) ::::: " + WifiSdk.getInstance().isSupportedSsid(ssid));

        if (type == null) {
            type = LargeOperatorIcon.PING_AN;
        }
        Logger.debug("ConnectDoneApType ::::: " + type);
        return type.iconResId;
    }

    public static int getSmallIcon(String ssid){

        Logger.debug("ConnectedApType ::::: " + ssid);
        SmallOperatorIcon type = smallIconTypes.get(ssid.toLowerCase());
        // As in getLargeIcon, this support check is logged only.
        Logger.debug("isPinganWifi ::::" + WifiSdk.getInstance().isSupportedSsid(ssid));
        if (type == null) {
            type = SmallOperatorIcon.PING_AN;
        }
        Logger.debug("type ::::" + type);
        return type.iconResId;
    }
}
