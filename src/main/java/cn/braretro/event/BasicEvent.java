package cn.braretro.event;

/**
 * 事件对象
 * 通常用来传递信息
 */
public class BasicEvent {
	/**
	 * Event names compared by the dispatcher, using equals against each listener's trimmed event
	 * name.
	 */
	public static String UPDATE_SKIN = "update_skin";
	public static String ZXING_RESULT = "ZXING_RESULT";
	public static String ZXING_WRITE = "ZXING_WRITE";

	public BasicEvent(String name) {
		this.setName(name);
	}

	/**
	 * The one-argument constructor leaves data null.
	 */
	public BasicEvent(String name, Object data) {
		this.setData(data);
		this.setName(name);
	}

	/**
	 * 事件名称
	 */
	private String name;

	/**
	 * 获取事件名称
	 * 
	 * @return 事件名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置事件名称
	 * 
	 * @param name
	 *            事件名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 事件对象信息
	 */
	private Object data;

	/**
	 * 获取事件对象
	 * 
	 * @return 事件对象信息
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 设置事件对象信息
	 * 
	 * @param data
	 *            事件对象信息
	 */
	public void setData(Object data) {
		this.data = data;
	}
}
