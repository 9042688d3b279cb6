/*
 * One access-point entry built from a ScanResult. Its security class and PSK variant are read from
 * the capabilities text, and update folds later results with the same SSID and security into it,
 * keeping the strongest signal. Sorting puts networks whose rssi is not Integer.MAX_VALUE first,
 * then those with a networkId set, then the stronger signal, then SSID ignoring case. equals uses
 * the same ordering.
 */
package com.pingan.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public final class WifiNetwork implements Comparable<WifiNetwork>
{
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    public String ssid;
    private String bssid;
    public int security;
    private boolean wpsAvailable;
    private PskType pskType;
    /**
     * Starts at -1, which the ordering treats as unset; networks with any other value rank ahead.
     */
    public int networkId;
    private int rssi;

    public WifiNetwork(ScanResult result)
    {
        wpsAvailable = false;
        pskType = PskType.UNKNOWN;
        ssid = result.SSID;
        bssid = result.BSSID;
        security = securityOf(result);
        // WPS is reported only for non-EAP networks.
        wpsAvailable = security != SECURITY_EAP && result.capabilities.contains("WPS");
        if (security == SECURITY_PSK)
        {
            pskType = pskTypeOf(result);
        }
        networkId = -1;
        rssi = result.level;
    }

    public final boolean update(ScanResult result)
    {
        // Merges only a result with the same SSID and security class; the BSSID is kept as first
        // seen.
        if (ssid.equals(result.SSID) && security == securityOf(result))
        {
            // compareSignalLevel is positive when its first argument is stronger, so rssi only
            // moves to a stronger level.
            if (WifiManager.compareSignalLevel(result.level, rssi) > 0)
            {
                rssi = result.level;
            }
            if (security == SECURITY_PSK)
            {
                pskType = pskTypeOf(result);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ssid);
        sb.append("\n");
        sb.append("networkId=");
        sb.append(networkId);
        sb.append("\n");
        sb.append("security=");
        sb.append(security);
        sb.append("\n");
        sb.append("wpsAvailable=");
        sb.append(wpsAvailable);
        sb.append("\n");
        sb.append("pskType=");
        sb.append(pskType);
        sb.append("\n");
        sb.append("rssi=");
        sb.append(rssi);
        return sb.toString();
    }

    private int compareWith(WifiNetwork network)
    {
        if (rssi != Integer.MAX_VALUE && network.rssi == Integer.MAX_VALUE)
        {
            return -1;
        }
        if (rssi == Integer.MAX_VALUE && network.rssi != Integer.MAX_VALUE)
        {
            return 1;
        }
        if (networkId != -1 && network.networkId == -1)
        {
            return -1;
        }
        if (networkId == -1 && network.networkId != -1)
        {
            return 1;
        }
        // The arguments are swapped so the stronger network sorts first: this at -50 and the other
        // at -70 gives a negative value.
        int compare = WifiManager.compareSignalLevel(network.rssi, rssi);
        if (compare != 0)
        {
            return compare;
        }
        else
        {
            return ssid.compareToIgnoreCase(network.ssid);
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof WifiNetwork))
        {
            return false;
        }
        return compareWith((WifiNetwork)obj) == 0;
    }

    @Override
    public final int hashCode()
    {
        return 0 + 19 * rssi + 23 * networkId + 29 * ssid.hashCode();
    }

    /**
     * WEP is tested before PSK and EAP, and the first match wins; [WPA2-PSK-CCMP][ESS] gives
     * SECURITY_PSK, and text with none of the tags gives SECURITY_NONE.
     */
    private static int securityOf(ScanResult result)
    {
        if (result.capabilities.contains("WEP"))
        {
            return SECURITY_WEP;
        }
        if (result.capabilities.contains("PSK"))
        {
            return SECURITY_PSK;
        }
        if (result.capabilities.contains("EAP"))
        {
            return SECURITY_EAP;
        }
        else
        {
            return SECURITY_NONE;
        }
    }

    private static PskType pskTypeOf(ScanResult result)
    {
        boolean wpa = result.capabilities.contains("WPA-PSK");
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");
        // [WPA-PSK-TKIP][WPA2-PSK-CCMP] contains both tags and gives WPA_WPA2; a PSK network
        // carrying neither tag stays UNKNOWN.
        if (wpa2 && wpa)
        {
            return PskType.WPA_WPA2;
        }
        if (wpa2)
        {
            return PskType.WPA2;
        }
        if (wpa)
        {
            return PskType.WPA;
        }
        else
        {
            return PskType.UNKNOWN;
        }
    }

    @Override
    public final int compareTo(WifiNetwork network)
    {
        return compareWith(network);
    }
}
