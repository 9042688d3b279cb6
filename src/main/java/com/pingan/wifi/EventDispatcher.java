/*
 * Contract for registering MessageListeners and broadcasting a class-name string to them;
 * DefaultEventDispatcher implements it.
 */
package com.pingan.wifi;

/**
 * 全局消息管理器:本质上是一个观察者模式, 发送者发出消息, X个接受者监听消息
 */
public abstract class EventDispatcher
{
    public abstract void addListener(MessageListener listener);

    public abstract void removeListener(MessageListener listener);

    /**
     * 发送消息给所有的监听器
     */
    public abstract void dispatch(String className);
}
