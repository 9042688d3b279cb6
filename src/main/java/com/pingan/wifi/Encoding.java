/*
 * Maps the one supported encoding to its Java charset name.
 */
package com.pingan.wifi;

/**
 * 字符编码，context为编码名
 */
public enum Encoding {
	UTF_8("UTF-8");

	public final String context;

	private Encoding(String context) {
		this.context = context;
	}
}
