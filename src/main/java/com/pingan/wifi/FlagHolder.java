package com.pingan.wifi;

/**
 * Mutable holder for a Flag reference; flag starts out null.
 */
public class FlagHolder {
    public Flag flag;
}
