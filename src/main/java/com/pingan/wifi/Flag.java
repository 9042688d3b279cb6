package com.pingan.wifi;

/**
 * Mutable boolean flag; enabled starts out false.
 */
public final class Flag {
    public boolean enabled;

}
