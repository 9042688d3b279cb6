/*
 * Plain record pairing an event name and class name with the listener registered for them.
 */
package com.pingan.wifi;

import cn.braretro.event.BasicEventDispatcher;

/**
 * BasicEventDispatcher中登记的一个监听器
 */
public final class ListenerRecord {
	public String eventName;
	public String className;
	public BasicEventDispatcher.IBasicListener listener;
}
