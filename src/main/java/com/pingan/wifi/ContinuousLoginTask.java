/*
 * Logs in on a worker thread and reports an integer outcome to the UI thread. On success it
 * refreshes the stored user data and gives the new session id, key and card list to the Wi-Fi SDK.
 * The outcome is 1 when login succeeds and the SDK accepts the cards, -1 for server code "601",
 * and 2 otherwise. onPostExecute reconnects on 1, sets state 14 on 2, and on -1 calls
 * mAnydoorAppLogin when it is set. Server messages reach the user as toasts through
 * publishProgress.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.loading.LoadingActivity;

//AsyncTask 友好的处理UI线程和工作线程的交互
public final class ContinuousLoginTask extends
		AsyncTask<Void, String, Integer> {

	private Context context;
	final PingAnWifiActivity activity;

	public ContinuousLoginTask(PingAnWifiActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		SessionResponse response = LoginManager.getInstance().login(context);
		int loginResult;
		if (response == null) {
			loginResult = 2;
			AnalyticsUtils.trackEvent(context, "流程追踪", "16自动登陆后台失败", "没有网络");
		} else if (response.success) {
			// The ticket and member id are copied from the record already stored, so the saved
			// data keeps them instead of the login response's values.
			response.data.ssoTicket = LocalData.Factory.create().getUserData(context).ssoTicket;
			response.data.mamcId=LocalData.Factory.create().getUserData(context).mamcId;
			LocalData.Factory.create().saveUserData(context,
					response.data);
			AnalyticsUtils.trackEvent(context, "流程追踪", "16自动登陆后台成功",
					null);
			WifiSdk sdk = WifiSdk.getInstance();
			sdk.setJessionId(response.data.jsessionid);
			sdk.setSecurityKey(response.data.secretKey);
			
			boolean isGetCardSuccess = sdk.setNewCardInfo(response.data.cardInfos);
			loginResult = isGetCardSuccess ? 1 : 2;
		} else {
			AnalyticsUtils.trackEvent(context, "流程追踪", "16自动登陆后台失败",
					response.msg);
			publishProgress(new String[] { response.msg });
			if ("601".equals(response.code)) {
				loginResult = -1;
			} else {
				loginResult = 2;
			}
		}

		return loginResult;
	}

	@Override
	protected final void onProgressUpdate(String... values) {
		if (values != null && values.length > 0 && values[0] != null) {
			activity.toast(values[0]);
		}
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// No UI work is done once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		if (result == 2) {
			PingAnWifiActivity.logTrace("持续登陆失败");
			PingAnWifiActivity.setState(activity, 14);
		} else if (result == 1) {
			PingAnWifiActivity.logTrace("持续登陆成功，重新进行连接");
			activity.connect();
		} else if (result == -1) {
			PingAnWifiActivity.logTrace("持续登陆失效，重新注册");
			if (LoadingActivity.mAnydoorAppLogin != null) {
					LoadingActivity.mAnydoorAppLogin.anyDoorAppLogin();
			}
		}
	}
}
