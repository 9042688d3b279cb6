/*
 * Portal flow steps; None means no flow is running, and PortWebViewClient ignores load errors
 * then.
 */
package com.pingan.wifi;

/**
 * Portal网页登录的步骤
 */
public enum PortState {
	None, WaitJumpToLogin, WaitSupportLoginCheck, WaitLogin, WaitLoginSuccCheck, WaitLogout, WaitLogoutSuccCheck
}
