/*
 * Receiver of EventDispatcher broadcasts; each broadcast carries a class-name string.
 */
package com.pingan.wifi;

public interface MessageListener
{
    public void onMessage(String className);
}
