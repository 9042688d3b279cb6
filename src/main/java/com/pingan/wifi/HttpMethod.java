/*
 * The two HTTP verbs this code distinguishes.
 */
package com.pingan.wifi;

public enum HttpMethod {
	GET, POST
}
