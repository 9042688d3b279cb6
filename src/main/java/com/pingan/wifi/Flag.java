package com.pingan.wifi;

/**
 * Mutable boolean flags of a billing upload reply; both start out false.
 */
public final class Flag {
    public boolean success;
    public boolean enabled;

}
