/*
 * Four directions, each tied to a fixed code from 1 to 4 that getContext returns.
 */
package cn.braretro.enums;

public enum ModalDirection {
	LEFT(1), // 左
	RIGHT(2), // 右
	TOP(3), // 上
	BOTTOM(4); // 下

	private int value = 1;

	private ModalDirection(int value) {
		this.value = value;
	}

	public final int getContext() {
		return this.value;
	}
}
