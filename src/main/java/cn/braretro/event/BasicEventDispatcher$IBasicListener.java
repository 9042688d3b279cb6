package cn.braretro.event;

/**
 * 监听器接口类
 */
public interface BasicEventDispatcher$IBasicListener {
	/**
	 * 事件处理方法
	 * @param event 传递过来的事件对象
	 */
	public void handleEvent(BasicEvent event);
}
