package com.pingan.wifi;

import android.content.Intent;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.LoginService;
import com.pingan.pinganwifi.home.RegisterActivity;

public final class RegisterResultCallback implements IBasicAsyncTask {

	final RegisterActivity activity;
	private final String mobilePhone;

	public RegisterResultCallback(RegisterActivity activity, String mobilePhone) {
		this.activity = activity;
		this.mobilePhone = mobilePhone;
	}

	@Override
	public void callback(Object result) {
		// The loading bar is hidden first, whatever the outcome.
		activity.hideLoadingBar();
		if (result == null) {
			activity.toast("认证失败，请检查网络设置");
			AnalyticsUtils.trackEvent(activity, "流程追踪", "12注册失败", "没有网络");
		} else {
			// Every non-null result is taken to be a SessionResponse; any other type throws
			// ClassCastException.
			SessionResponse sessionResponse = (SessionResponse) result;
			if (sessionResponse.success) {

				// On success the user data, phone number and SDK session are stored before the
				// activity finishes. The return value of setNewCardInfo is not checked here. A stored
				// record's ticket and member id are kept, as the dialog's RegisterCallback does.
				UserData stored = LocalData.Factory.create().getUserData(activity);
				if (stored != null) {
					sessionResponse.data.ssoTicket = stored.ssoTicket;
					sessionResponse.data.mamcId = stored.mamcId;
				}
				LocalData.Factory.create().saveUserData(activity,
						sessionResponse.data);
				LocalData.Factory.create().saveMobilePhone(activity,
						mobilePhone);

				WifiSdk sdk = WifiSdk.getInstance();
				sdk.setJessionId(sessionResponse.data.jsessionid);
				sdk.setSecurityKey(sessionResponse.data.secretKey);

				sdk.setNewCardInfo(sessionResponse.data.cardInfos);
				activity.startService(new Intent(activity, LoginService.class));
				AnalyticsUtils.trackEvent(activity, "流程追踪", "12注册成功", null);
				activity.toast(sessionResponse.msg);
				RegisterActivity.finishWithRegisterResult(activity);
			} else {
				activity.toast(sessionResponse.msg);
				AnalyticsUtils.trackEvent(activity, "流程追踪", "12注册失败",
						sessionResponse.msg);
			}
		}
	}

}
