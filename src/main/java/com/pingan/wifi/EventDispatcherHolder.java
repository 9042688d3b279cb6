/*
 * Hands out one shared DefaultEventDispatcher, created when the class loads.
 */
package com.pingan.wifi;

public final class EventDispatcherHolder
{
    private static EventDispatcher instance = new DefaultEventDispatcher();

    public static EventDispatcher getInstance()
    {
        return instance;
    }
}
