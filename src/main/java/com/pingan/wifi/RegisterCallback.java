/*
 * Handles the reply to the login dialog's code validation request. A null result means no network,
 * and a failed response shows its message. A successful one stores the returned user data and
 * mobile number, hands the session ID, key and card data to WifiSdk, and closes the dialog as a
 * success, which passes pending false to its listener.
 */
package com.pingan.wifi;

import android.view.View;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.LocalData;

/** 手机注册回调器 */
final class RegisterCallback implements IBasicAsyncTask {

	private final String mobile;
	final LoginDialog dialog;

	RegisterCallback(final LoginDialog dialog, final String mobile) {
		this.dialog = dialog;
    	this.mobile = mobile;
	}

	@Override
	public final void callback(final Object object) {
    	// The overlay is hidden before any branch runs.
    	dialog.progressView.setVisibility(View.GONE);
    	// Null is the no-network case and leaves the dialog open for another try.
    	if (object == null) {
    		dialog.activity.toast("认证失败，请检查网络设置");
			AnalyticsUtils.trackEvent(dialog.activity,
    				"流程追踪", "12注册失败", "没有网络");    		
    	} else {
			SessionResponse response = (SessionResponse) object;

        	if (response.success) {
        		// These two values are copied from the stored record because saveUserData replaces
        		// it with response.data.
        		response.data.ssoTicket = LocalData.Factory.create().getUserData(dialog.activity).ssoTicket;
        		response.data.mamcId = LocalData.Factory.create().getUserData(dialog.activity).mamcId;
        		LocalData.Factory.create().saveUserData(dialog.activity, response.data);
        		LocalData.Factory.create().saveMobilePhone(dialog.activity, mobile);

        		WifiSdk sdk = WifiSdk.getInstance();
				sdk.setJessionId(response.data.jsessionid);
				sdk.setSecurityKey(response.data.secretKey);
				sdk.setNewCardInfo(response.data.cardInfos);

				AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "12注册成功", null);
				dialog.activity.toast(response.msg);
				dialog.dismissWithSuccess();
        	} else {// 认证失败
    			// A server rejection keeps the dialog open and the fields intact so the user can
    			// correct the code.
    			dialog.activity.toast(response.msg);
    			AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "12注册失败", response.msg);
        	}
    	}
	}
}
