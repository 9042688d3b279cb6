/*
 * Pre-shared-key variants that WifiNetwork reads from a scan result's capabilities.
 */
package com.pingan.wifi;

public enum PskType
{
    UNKNOWN, WPA, WPA2, WPA_WPA2;
}
