/*
 * Keeps listeners as the keys of a ConcurrentHashMap and calls onMessage on each one, on the
 * dispatching thread, in no fixed order.
 */
package com.pingan.wifi;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认事件消息转发者
 */
final class DefaultEventDispatcher extends EventDispatcher
{
    /**
     * The map's values are only placeholders, so a listener added twice is stored once.
     */
    private ConcurrentHashMap<MessageListener, Object> listeners = new ConcurrentHashMap<MessageListener, Object>();
    /**
     * A live key view: dispatch sees later adds and removes, and its weakly consistent iterator
     * does not throw ConcurrentModificationException if a listener unregisters during dispatch.
     */
    private Set<MessageListener> listenerKeys = listeners.keySet();

    @Override
    public final void addListener(MessageListener listener)
    {
        synchronized (listeners)
        {
            listeners.put(listener, this);
        }
    }

    @Override
    public final void removeListener(MessageListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    @Override
    public final void dispatch(String className)
    {
        for (MessageListener listener : listenerKeys)
        {
            listener.onMessage(className);
        }
    }

}
