/*
 * Logs in on a worker thread and refreshes the stored user data. When saveSession is set, it also
 * gives the new session id and key to the activity's Wi-Fi controller. The result is 1 on success,
 * -1 for server code "601" and 2 otherwise, and server messages are toasted through
 * publishProgress. On the UI thread, 1 with saveSession connects to the stored access point or the
 * default one, -1 calls mAnydoorAppLogin when it is set, and 2 does nothing.
 */
package com.pingan.wifi;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.loading.LoadingActivity;

//AsyncTask 友好的处理UI线程和工作线程的交互
public final class LoginNoCardTask extends
		AsyncTask<Void, String, Integer> {

	private Context context;
	private boolean saveSession;	//是否保存session
	final PingAnWifiActivity activity;

	public LoginNoCardTask(PingAnWifiActivity activity, Context context,
			boolean saveSession) {
		this.activity = activity;
		this.context = context;
		this.saveSession = saveSession;
	}

	@Override
	protected final Integer doInBackground(Void... params) {

		Logger.debug("LoginNotGetCardTask doInBackground");
		// Unlike ContinuousLoginTask, this calls login with an extra false argument and never
		// passes card info to the SDK.
		SessionResponse response = LoginManager.getInstance().login(context, false);
		int loginResult;
		if (response == null) {
			loginResult = 2;
			AnalyticsUtils.trackEvent(context, "流程追踪", "16自动登陆后台失败", "没有网络");
		} else if (response.success) {
			AnalyticsUtils.trackEvent(context, "流程追踪", "16自动登陆后台成功",
					null);
			response.data.ssoTicket = LocalData.Factory.create()
					.getUserData(context).ssoTicket;
			response.data.mamcId = LocalData.Factory.create()
					.getUserData(context).mamcId;
			LocalData.Factory.create().saveUserData(context, response.data);
			loginResult = 1;
			if (saveSession) {
				// These controller updates run on the worker thread, before onPostExecute connects
				// through the same controller.
				PingAnWifiActivity.getWifiController(activity).setJessionId(response.data.jsessionid);
				PingAnWifiActivity.getWifiController(activity).setSecurityKey(response.data.secretKey);
			}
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
		Logger.debug("LoginNotGetCardTask onPostExecute "+result);
		if (result== -1) {
				if (LoadingActivity.mAnydoorAppLogin!=null) {
					LoadingActivity.mAnydoorAppLogin.anyDoorAppLogin();
				}
		} else if (result == 1) {
			if (saveSession) {
				if (!StringUtils
						.isEmpty(PingAnWifiActivity.getApName(activity))) {
					PingAnWifiActivity.getWifiController(activity).connect(
							PingAnWifiActivity.getApName(activity));
				} else {
					PingAnWifiActivity.getWifiController(activity).connectDefault();
				}
			}
		}
	}
}
