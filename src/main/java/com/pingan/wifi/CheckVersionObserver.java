/*
 * Callback receiving each status code CheckVersionManager publishes on change.
 */
package com.pingan.wifi;

public interface CheckVersionObserver {
    void onStatusChanged(final int status);
}
