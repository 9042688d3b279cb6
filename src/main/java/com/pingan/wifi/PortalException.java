/*
 * Unchecked exception that carries an integer error code and an optional message. Constructors
 * without a code use ERROR_SYSTEM. getErrorMessage returns the explicit message when it is
 * non-empty; otherwise it returns a fixed tip chosen by the code.
 */
package com.pingan.wifi;

import android.text.TextUtils;

public final class PortalException extends RuntimeException {
	public static final int ERROR_IO = 1000;
	public static final int ERROR_SYSTEM = 4000;
	public static final int ERROR_AP_FISH = 5000;
	public static final int ERROR_AP_RETURN_DATA = 5001;
	public static final int ERROR_AP_LOGIN_FAILED = 5002;
	public static final int ERROR_AP_LOGOUT_FAILED = 5003;
	public static final int ERROR_AP_PARAMETER = 5004;
	public static final int ERROR_AP_NO_LOGIN = 5005;
	public static final int ERROR_AP_LOGIN_TIMEOUT = 5006;

	private static final long serialVersionUID = -8869898975546668251L;

	private int errorCode;
	private String errorMessage;

	/**
	 * 默认系统错误
	 */
	public PortalException() {
		// Delegates to the code-only constructor, so getMessage is null and getErrorMessage falls
		// back to the ERROR_SYSTEM tip.
		this(ERROR_SYSTEM);
	}

	public PortalException(String message) {
		this(ERROR_SYSTEM, message);
	}

	/**
	 * 
	 * @param errorCode
	 *            错误码
	 */
	public PortalException(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMessage
	 *            错误信息
	 */
	public PortalException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
	}

	/**
	 * 默认系统错误
	 *
	 * @param e
	 *            异常堆栈
	 */
	public PortalException(Exception e) {
		this(ERROR_SYSTEM, e);
	}

	/**
	 * 
	 * @param errCode
	 *            错误码
	 * @param e
	 *            异常堆栈
	 */
	public PortalException(int errCode, Exception e) {
		// Throwable(cause) makes getMessage return the cause's toString. errorMessage stays null,
		// though, so getErrorMessage still uses the code-based tip.
		super(e);
		this.errorCode = errCode;
	}

	/**
	 * 获取errCode
	 * 
	 * @return errCode
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * 获取errMessage
	 * 
	 * @return errMessage
	 */
	public final String getErrorMessage() {
		// TextUtils.isEmpty treats null and "" alike, so new PortalException(ERROR_IO, "") yields
		// the ERROR_IO tip rather than an empty string.
		if (!TextUtils.isEmpty(errorMessage)) {
			return errorMessage;
		}

		String tipsMessage = "系统错误";
		// 根据错误码获得提示信息
		switch (errorCode) {
		case ERROR_IO:
			tipsMessage = "网络异常";
			break;
		case ERROR_SYSTEM:
			tipsMessage = "系统错误";
			break;
		case ERROR_AP_FISH:
			tipsMessage = "钓鱼AP";
			break;
		case ERROR_AP_RETURN_DATA:
			tipsMessage = "AP返回数据异常";
			break;
		case ERROR_AP_LOGIN_FAILED:
			tipsMessage = "登录失败";
			break;
		case ERROR_AP_LOGOUT_FAILED:
			tipsMessage = "登出失败";
			break;
		case ERROR_AP_PARAMETER:
			tipsMessage = "登陆参数错误";
			break;
		case ERROR_AP_NO_LOGIN:
			tipsMessage = "未登陆";
			break;
		case ERROR_AP_LOGIN_TIMEOUT:
			tipsMessage = "登陆超时";
			break;
		// Any unlisted code, for example 1234, gets the same tip as ERROR_SYSTEM.
		default:
			tipsMessage = "系统错误";
		}

		return tipsMessage;
	}
}
