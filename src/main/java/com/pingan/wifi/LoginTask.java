/*
 * Signs the user in from the loading screen, off the main thread. doInBackground either renews the
 * session with a stored login token through LoginManager, or sends an encrypted RymLoginRequest
 * built from the SSO ticket, app ids, signature and an attest value from the package signature. A
 * successful login saves the user data and puts the session id, secret key and card info into
 * WifiSdk. onPostExecute reads the integer result: 0 continues loading, and other codes go to
 * mAnydoorAppLogin or close the activity. The response field carries the server reply from the
 * background step to onPostExecute.
 */
package com.pingan.wifi;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pingan.pinganwificore.service.request.RymLoginRequest;
import com.pingan.pinganwificore.service.service.RymLoginService;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.RSAUtils;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.LoginService;
import com.pingan.pinganwifi.loading.LoadingActivity;
import com.pingan.pinganwifi.notify.NotifyWifiAvaliableService;

import java.util.HashMap;

public final class LoginTask extends AsyncTask<Void, Void, Integer> {

	final LoadingActivity activity;

	/**
	 * Set only by a RymLoginRequest call. On the token path it stays null unless sendLoginRequest
	 * runs.
	 */
	private UserDataResponse response = null;

	private String signature;

	private String timestamp;

	private String ssoTicket;

	private String sourceAppId;

	private String targetAppId;

	/**
	 * Key that CryptoUtils.encrypt uses to build the attest value.
	 */
	private String attestKey;

	/**
	 * Compared with the stored mamcId to choose between token renewal and a fresh login, and saved
	 * with the user data after a successful login.
	 */
	private String mamcId;

	public LoginTask(final LoadingActivity activity, final String ssoTicket, final String sourceAppId,
			final String targetAppId, final String signature, final String timestamp, final String attestKey,
			final String mamcId) {
		super();
		this.activity = activity;
		this.ssoTicket = ssoTicket;
		this.sourceAppId = sourceAppId;
		this.targetAppId = targetAppId;
		this.signature = signature;
		this.timestamp = timestamp;
		this.attestKey = attestKey;
		this.mamcId = mamcId;
	}

	/**
	 * 发起注册登录
	 */
	private Integer sendLoginRequest() {
		// Builds the same request as the fresh-login branch of doInBackground, except that p never
		// carries a uid or loginToken; it gets only a new nonce key.
		final RymLoginRequest request = new RymLoginRequest();
		request.p.key = RSAUtils.nonce(24);
		// param is encrypted from p at this point, so any field set on p after this line would not
		// reach the server.
		request.param = RSAUtils.encrypt(new Gson().toJson(request.p));

		request.ssoTicket = this.ssoTicket;
		request.sourceAppid = this.sourceAppId;
		request.targetAppId = this.targetAppId;
		request.signature = this.signature;
		request.timestamp = this.timestamp;
		request.pushID = AnalyticsUtils.getDeviceId(this.activity.getApplicationContext());
		request.pushType = "0";
		request.wifiType = "10000";
		final String bundleId = this.activity.getPackageName();
		final String packSign = SignatureUtils.getSignatureHash(this.activity, bundleId);
		final String msg = bundleId + "|" + packSign;
		// attest is the encryption of "packageName|signatureHash" under attestKey, with all
		// whitespace removed from the output.
		request.attest = CryptoUtils.encrypt(msg.trim(), this.attestKey).replaceAll("\\s", "");

		// deviceID reuses the analytics device id already stored in pushID.
		request.deviceID = request.pushID;
		request.deviceType = "android";
		this.response = (UserDataResponse) ServiceExecutor.execute(request, new RymLoginService());
		if (this.response != null) {
			Logger.info("OPEN平台res.code: " + this.response.code);
			// On 200 the returned data is given this task's mamcId and ssoTicket before it is
			// stored, so the next launch can compare mamcId.
			if ("200".equals(this.response.code)) {// 注册成功
				this.response.data.mamcId = this.mamcId;
				this.response.data.ssoTicket = this.ssoTicket;
				LocalData.Factory.create().saveUserData(this.activity.getApplicationContext(), this.response.data);
				final WifiSdk sdk = WifiSdk.getInstance();
				sdk.setJessionId(this.response.data.jsessionid);
				sdk.setSecurityKey(this.response.data.secretKey);
				sdk.setNewCardInfo(this.response.data.cardInfos);
				return 0;
			} else if ("700".equals(this.response.code)) {
				return -1;
			} else if ("701".equals(this.response.code)) {
				return -2;
			} else if ("702".equals(this.response.code)) {
				return -3;
			} else if ("600".equals(this.response.code)) {
				return -4;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected final void onPostExecute(final Integer result) {
		super.onPostExecute(result);
		// 0 marks the sign-on in LoginManager, starts the Wi-Fi notification service and continues
		// loading. Other codes hand over to mAnydoorAppLogin; without it, the activity stays open,
		// except for -4 and a null response under -2.
		if (result.intValue() == 0) {
			Logger.info("OPEN平台登陆返回0");
			LoginManager.getInstance().setState(1);
			NotifyWifiAvaliableService.launch(this.activity.getApplicationContext());
			this.activity.startService(new Intent(this.activity, LoginService.class));
			LoadingActivity.postLoadingDelay(this.activity);
		} else if (result.intValue() == -2) {
			if (this.response == null) {
				Logger.info("OPEN平台登陆返回空");
				this.activity.finish();
				return;
			}
			if (this.activity.mAnydoorAppLogin != null) {
				Logger.info("OyztLogin...");
				final HashMap<String, String> yztMap = new HashMap<String, String>();
				// Fields of the response are copied under fixed keys for yztLogin.
				yztMap.put("acessticket", this.response.data.acessticket);
				yztMap.put("appid", this.response.data.appid);
				yztMap.put("targetappid", this.response.data.targetAppId);
				yztMap.put("secretkey", this.response.data.securityKey);
				yztMap.put("loginType", this.response.data.loginType);
				this.activity.mAnydoorAppLogin.yztLogin(yztMap);
				this.activity.finish();
			}
		} else if (result.intValue() == -3) {
			// Clearing the stored loginToken means the next launch cannot take the token path and
			// sends a fresh login instead.
			UserData userData = LocalData.Factory.create().getUserData(this.activity.getApplicationContext());
			if (userData != null) {// 用户信息不空
				if (userData.loginToken != null) {
					userData.loginToken = null;
				}
			}
			// 保存用户变化信息
			LocalData.Factory.create().saveUserData(this.activity.getApplicationContext(), userData);
			if (this.activity.mAnydoorAppLogin != null) {
				Logger.info("回调任意门fillPhoneNumber");
				this.activity.mAnydoorAppLogin.fillPhoneNumber(this.response.data.acessticket,
						this.response.data.securityKey);
				this.activity.finish();
			}
		} else if (result.intValue() == -4) {
			// Code 600 shows a retry toast and closes the activity whether or not mAnydoorAppLogin
			// is set.
			Toast.makeText(this.activity, "抱歉，服务器在开小差，请重试", Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			// Reached by -1 and by any other value.
			if (this.activity.mAnydoorAppLogin != null) {
				Logger.info("回调任意门登录anyDoorAppLogin");
				this.activity.mAnydoorAppLogin.anyDoorAppLogin();
				this.activity.finish();
			}
		}
	}

	@Override
	protected final Integer doInBackground(final Void... params) {
		final UserData userData = LocalData.Factory.create().getUserData(this.activity.getApplicationContext());
		// The token path needs a stored token and either no mamcId or one equal to the stored
		// mamcId; for example, stored mamcId A with a new mamcId B forces a fresh login.
		if (userData != null && userData.loginToken != null
				&& (StringUtils.isEmpty(this.mamcId) || this.mamcId.equals(userData.mamcId))) {// 已登录过且mamcId未变化
			Logger.info("使用LoginToken持续登陆");
			// This local SessionResponse hides the response field, which this path leaves
			// untouched.
			final SessionResponse response = LoginManager.getInstance().login(
					this.activity.getApplicationContext());
			if (response != null) {// 注册登录成功
				if (response.success) {
					// ssoTicket and mamcId are read back from storage before saving, so the
					// renewed data keeps the values from the previous login.
					response.data.ssoTicket = LocalData.Factory.create().getUserData(this.activity).ssoTicket;
					response.data.mamcId = LocalData.Factory.create().getUserData(this.activity).mamcId;
					LocalData.Factory.create().saveUserData(this.activity.getApplicationContext(), response.data);
					final WifiSdk sdk = WifiSdk.getInstance();
					sdk.setJessionId(response.data.jsessionid);
					sdk.setSecurityKey(response.data.secretKey);
					sdk.setNewCardInfo(response.data.cardInfos);
					return 0;
				} else {
					// Only 601 retries through sendLoginRequest, and only when a stored ssoTicket
					// exists; any other failure falls through to -1 at the end.
					if ("601".equals(response.code)) {// 凭证登录失败
						Logger.info("#####持续登陆时服务器返回601，重新做一次sso登陆");
						if (userData != null && userData.ssoTicket != null) {
							return this.sendLoginRequest();
						}
					}
				}
			} else {// 无结果返回时直接成功
				return 0;
			}
		} else {// 首次登录、登出后或mamcId变化时重新注册登录
			final RymLoginRequest request = new RymLoginRequest();
			if (userData != null) {// 第一次登陆userData为空
				Logger.info("#####发起注册登录 mamcid: " + this.mamcId + " userData.mamcid: " + userData.mamcId);
				// The new ssoTicket and mamcId are saved before the request is sent, so the stored
				// pair is updated even if the login then fails.
				userData.ssoTicket = this.ssoTicket;
				userData.mamcId = this.mamcId;
				LocalData.Factory.create().saveUserData(this.activity.getApplicationContext(), userData);
				// A stored token is sent inside p as uid and loginToken; sendLoginRequest never
				// adds these.
				if (userData.loginToken != null) {
					request.p.uid = Long.toString(userData.loginToken.uid);
					request.p.loginToken = userData.loginToken.loginToken;
				}
			}

			request.p.key = RSAUtils.nonce(24);
			request.param = RSAUtils.encrypt(new Gson().toJson(request.p));
			request.ssoTicket = this.ssoTicket;
			request.sourceAppid = this.sourceAppId;
			request.targetAppId = this.targetAppId;
			request.signature = this.signature;
			request.timestamp = this.timestamp;
			request.pushID = AnalyticsUtils.getDeviceId(this.activity.getApplicationContext());
			request.pushType = "0";
			request.wifiType = "10000";
			final String bundleId = this.activity.getPackageName();
			final String packSign = SignatureUtils.getSignatureHash(this.activity, bundleId);
			final String msg = (bundleId + "|" + packSign).trim();
			request.attest = CryptoUtils.encrypt(msg, this.attestKey).replaceAll("\\s", "");
			Logger.info("###########loadingActivity bunerld ID: " + msg);
			Logger.info("###########loadingActivity attest: " + request.attest);

			request.deviceID = request.pushID;
			request.deviceType = "android";
			this.response = (UserDataResponse) ServiceExecutor.execute(request, new RymLoginService());
			if (this.response != null) {// 请求成功
				Logger.info("OPEN平台res.code: " + this.response.code);
				if ("200".equals(this.response.code)) {// 注册成功
					this.response.data.mamcId = this.mamcId;
					this.response.data.ssoTicket = this.ssoTicket;
					Logger.info("OPEN平台res.data.mamcId :" + this.response.data.mamcId);
					LocalData.Factory.create().saveUserData(this.activity.getApplicationContext(), this.response.data);
					final WifiSdk sdk = WifiSdk.getInstance();
					sdk.setJessionId(this.response.data.jsessionid);
					sdk.setSecurityKey(this.response.data.secretKey);
					sdk.setNewCardInfo(this.response.data.cardInfos);
					return 0;
				} else if ("700".equals(this.response.code)) {
					// falls through to -1
				} else if ("701".equals(this.response.code)) {
					return -2;
				} else if ("702".equals(this.response.code)) {
					return -3;
				} else if ("600".equals(this.response.code)) {
					return -4;
				} else if ("601".equals(this.response.code)) {
					// Code 601 here retries once through sendLoginRequest, whose request leaves
					// out uid and loginToken.
					return this.sendLoginRequest();
				}
			}
		}
		// Reached for 700, a null response, unlisted codes, and token renewals that fail without a
		// 601 retry.
		return -1;
	}
}
