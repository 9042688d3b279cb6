/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.pingan.wifi;

public interface WifiEventMarker {
}
