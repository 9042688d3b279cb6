package cn.braretro.event;

import com.pingan.wifi.ListenerRecord;

import java.util.ArrayList;

/**
 * 事件分发器类
 * 静态类.
 */
public final class BasicEventDispatcher {
	/**
	 * 监听器接口类
	 */
	public interface IBasicListener {
		/**
		 * 事件处理方法
		 * @param event 传递过来的事件对象
		 */
		public void handleEvent(BasicEvent event);
	}

	/**
	 * 存储所有监听器的动态数组
	 */
	private static ArrayList<ListenerRecord> listeners = new ArrayList<ListenerRecord>();
	
	/**
	 * 添加监听器
	 * @param className : 所需要监听的事件的类名
	 * @param eventName : 所需要监听的事件的名称
	 * @param eventListener : 所需要监听的事件的接口
	 */
	public static void addListener(String className, String eventName, IBasicListener eventListener) {
		// Duplicates are not checked; a listener added twice is called twice for each event.
		ListenerRecord basicListener = new ListenerRecord();
		basicListener.eventName = eventName;
		basicListener.className = className;
		basicListener.listener = eventListener;
		// 添加到动态数组
		listeners.add(basicListener);
	}

	/**
	 * 通过className删除事件监听器
	 * 
	 * @param className
	 *            需要删除的键(类名)
	 */
	public static void removeListener(String className) {
		for (int i=0; i<listeners.size();++i)
		{
			ListenerRecord basicListener = listeners.get(i);

			// Only the stored name is trimmed, so a className passed with spaces never matches;
			// null entries are skipped.
			if (basicListener!=null && basicListener.className != null && basicListener.className.trim().equals(className)) {
				listeners.remove(i);
				// 删除后下一个元素移到当前位置
				i--;
			}
		}
	}

	/**
	 * 分发事件
	 * 
	 * @param event
	 *            一个事件对象, 详细参考 {@link BasicEvent}
	 */
	public static void dispatchEvent(BasicEvent event) {
		/**
		 * 当收到所需要的事件名称时，则处理
		 */
		for (int i=0; i<listeners.size(); ++i) {
			ListenerRecord basicListener = listeners.get(i);
			// Handlers run synchronously in list order. Size is re-read each pass, so a listener
			// added during a handler also receives this event.
			if (basicListener.eventName.trim().equals(event.getName()))
			{
				basicListener.listener.handleEvent(event);
			}
		}
	}
}
