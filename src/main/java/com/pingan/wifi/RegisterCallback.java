package com.pingan.wifi;

import cn.braretro.net.IBasicAsyncTask;

import com.pingan.pinganwifi.LocalData;

/** 手机注册回调器 */
final class RegisterCallback implements IBasicAsyncTask {

	private final String mobile;
	final LoginDialog dialog;

	RegisterCallback(final LoginDialog d, final String m) {
		dialog = d;
    	mobile = m;
	}

	@Override
	public final void callback(final Object object) {
    	// 8 is View.GONE. The overlay is hidden before any branch runs.
    	dialog.progressView.setVisibility(8);
    	if (object == null) {
    		dialog.activity.toast("认证失败，请检查网络设置");
			AnalyticsUtils.trackEvent(dialog.activity,
    				"流程追踪", "12注册失败", "没有网络");    		
    	} else {
			SessionResponse s = (SessionResponse) object;

        	if (s.success) {
        		// These two values are copied from the stored record because saveUserData replaces
        		// it with s.data.
        		s.data.ssoTicket = LocalData.Factory.create().getUserData(dialog.activity).ssoTicket;
        		s.data.mamcId = LocalData.Factory.create().getUserData(dialog.activity).mamcId;
        		LocalData.Factory.create().saveUserData(dialog.activity, s.data);
        		LocalData.Factory.create().saveMobilePhone(dialog.activity, mobile);

        		WifiSdk w = WifiSdk.getInstance();
				w.setJessionId(s.data.jsessionid);
				w.setSecurityKey(s.data.secretKey);
				w.setNewCardInfo(s.data.cardInfos);

				AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "12注册成功", null);
				dialog.activity.toast(s.msg);
				// Done last so the dismiss listener sees pending as false.
				dialog.dismissWithSuccess();
        	} else {// 认证失败
    			dialog.activity.toast(s.msg);
    			AnalyticsUtils.trackEvent(dialog.activity, "流程追踪", "12注册失败", s.msg);
        	}
    	}
	}
}
