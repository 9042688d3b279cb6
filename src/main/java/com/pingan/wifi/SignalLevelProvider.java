/*
 * Supplies a coarse signal level rather than raw dBm.
 */
package com.pingan.wifi;

/**
 * 信号强度等级：0弱，1中，2强
 */
public interface SignalLevelProvider {

	int getSignalLevel();
}
