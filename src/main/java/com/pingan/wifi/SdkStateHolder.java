/*
 * Mutable pair of top-level state and sub-state, starting at Idle/None; toString prints
 * state/subState for logs.
 */
package com.pingan.wifi;

/**
 * SDK当前的状态与子状态
 */
final class SdkStateHolder {

	final WifiSdk sdk;
	SdkStateType state = SdkStateType.Idle;
	SdkSubState subState = SdkSubState.None;

	SdkStateHolder(WifiSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public String toString() {
		return state + "/" + subState;
	}
}
