/*
 * Top-level SDK phases; SdkSubState details progress inside Connecting.
 */
package com.pingan.wifi;

public enum SdkStateType {
	Idle, SearchWifi, Connecting, Connected
}
