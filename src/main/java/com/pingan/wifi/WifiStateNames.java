/*
 * Turns a numeric Wi-Fi connection state code into its constant name, covering every code from -1
 * through 24. The codes run through Wi-Fi setup, scanning, carrier connection, signal safety
 * checks and other-network states.
 */
package com.pingan.wifi;

public final class WifiStateNames {
    public static String describeState(int state) {
        switch (state) {
            case -1:
                return "WIFI_INIT";
            case 0:
                return "WIFI_NO_OPEN";
            case 1:
                return "WIFI_OPENING";
            case 2:
                return "WIFI_OPEN_SUCCESS";
            case 3:
                return "WIFI_FINDING";
            case 4:
                return "WIFI_NO_FIND";
            case 5:
                return "WIFI_FINDED";
            case 6:
                return "CHECK_WIFI_NET_CHECKING";
            case 7:
                return "PHONE_VERIFICATION";
            case 8:
                return "START_CONNECT_SCAN";
            case 9:
                return "START_CONNECT_AP";
            case 10:
                return "CONNECT_CARRIEROPERATOR_ING";
            case 11:
                return "CONNECT_NO_AP";
            case 12:
                return "GET_CARD_FAILED";
            case 13:
                return "CONNECT_AP_FAILED";
            case 14:
                return "CONNECT_CARRIEROPERATOR_FAIL";
            case 15:
                return "CONNECT_CARRIEROPERATOR_SUCCESS";
            case 16:
                return "CONNECT_CARRIEROPERATOR_LOST";
            case 17:
                return "CHECK_SIGNAL_SAFETY_ING";
            case 18:
                return "CHECK_SIGNAL_SAFETY";
            case 19:
                return "CHECK_SIGNAL_DANGEROUS";
            case 20:
                return "CHECK_SIGNAL_FAILED";
            case 21:
                return "CONNECT_OTHER_WIFI";
            case 22:
                return "CONNECT_OTHER_WIFI_NO_NET";
            case 23:
                return "CONNECT_PA_FREE_WIFI";
            case 24:
                return "CONNECT_PA_FREE_WIFI_NO_NET";
            // Codes outside -1 to 24 come back as their decimal text, so 25 returns "25" and the
            // result is never null.
            default:
                return String.valueOf(state);
        }
    }
}
