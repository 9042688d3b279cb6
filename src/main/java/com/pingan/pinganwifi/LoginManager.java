/*
 * Keeps a process-wide login state and the callbacks listening to it. login builds a token request
 * from the saved UserData and device id, runs it on the calling thread and records success or
 * failure. loginAsync runs the same login in a TaskRunner job and saves the new session.
 */
package com.pingan.pinganwifi;

import android.content.Context;

import com.pingan.pinganwificore.service.request.TokenLoginRequest;
import com.pingan.pinganwificore.service.service.TokenLoginService;
import com.pingan.wifi.ServiceExecutor;
import com.pingan.wifi.SessionResponse;
import com.pingan.wifi.TaskRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用保存的loginToken登录后台。登录状态：大于0已登录，-1登录失败，0尚未登录；状态变化时通知回调
 */
public final class LoginManager {

	public interface Callback {
		void onStateChange(int state);
	}

	private static final LoginManager instance = new LoginManager();

	/**
	 * Copy-on-write, so a callback may add or remove callbacks while being notified, and other
	 * threads can register without locking.
	 */
	private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
	/**
	 * Volatile because loginAsync's job may set it while other threads read it.
	 */
	private volatile int state = 0;

	public static LoginManager getInstance() {
		return instance;
	}

	public int getState() {
		return state;
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	/**
	 * 设置登录状态并通知回调；票据登录(LoginTask)成功后也由它记为已登录
	 */
	public void setState(int state) {
		this.state = state;
		// Callbacks run on the thread that sets the state, which for loginAsync is its TaskRunner
		// job.
		for (Callback callback : callbacks) {
			callback.onStateChange(state);
		}
	}

	public SessionResponse login(Context context) {
		return login(context, true);
	}

	/**
	 * 在当前线程登录，没有返回时为null且状态不变。后台的答复与getCard无关，卡信息由调用者决定是否使用
	 */
	public SessionResponse login(Context context, boolean getCard) {
		LocalData localData = LocalData.Factory.create();
		UserData user = localData.getUserData(context);
		TokenLoginRequest request = new TokenLoginRequest();
		// Without saved user data or a token, the request carries only the device fields.
		if (user != null && user.loginToken != null) {
			request.uid = Long.toString(user.loginToken.uid);
			request.loginToken = user.loginToken.loginToken;
		}
		request.deviceID = localData.getDeviceId(context);
		request.deviceType = "android";
		SessionResponse response = (SessionResponse) ServiceExecutor.execute(request, new TokenLoginService());
		if (response != null) {
			setState(response.success ? 1 : -1);
		}
		return response;
	}

	/**
	 * 后台重新登录，成功时保存新的会话，保留原来的ssoTicket和mamcId
	 */
	public void loginAsync(final Context context) {
		TaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				SessionResponse response = login(context);
				if (response != null && response.success) {
					LocalData localData = LocalData.Factory.create();
					UserData old = localData.getUserData(context);
					if (old != null) {
						// Copied from the stored data because saveUserData replaces the whole
						// user_data entry with the reply.
						response.data.ssoTicket = old.ssoTicket;
						response.data.mamcId = old.mamcId;
					}
					localData.saveUserData(context, response.data);
				}
			}
		});
	}
}
