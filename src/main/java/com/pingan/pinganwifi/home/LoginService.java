/*
 * Background service that sends a heartbeat with the saved session through HeartBeatTask every
 * five minutes while the service lives.
 */
package com.pingan.pinganwifi.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwificore.service.request.HeartBeatRequest;
import com.pingan.pinganwificore.service.service.HeartBeatService;
import com.pingan.wifi.HeartBeatTask;
import com.pingan.wifi.HeartbeatResponse;
import com.pingan.wifi.ServiceExecutor;

import java.util.Timer;

/**
 * 登录后保持会话：定时发送心跳（HeartBeatTask），会话过期（602）时由LoginManager重新登录
 */
public class LoginService extends Service {

	/**
	 * 5 × 60 × 1000 = 300000 ms, used for both the first delay and the period, so the first beat
	 * comes five minutes after creation.
	 */
	private static final long HEART_BEAT_PERIOD = 5 * 60 * 1000L;

	/**
	 * The timer runs on a daemon thread; schedule repeats with a fixed delay after each run, and
	 * onDestroy cancels it.
	 */
	private final Timer timer = new Timer(true);
	private long loginTime;

	@Override
	public void onCreate() {
		super.onCreate();
		timer.schedule(new HeartBeatTask(this), HEART_BEAT_PERIOD, HEART_BEAT_PERIOD);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * 用保存的会话发送心跳，没有登录或没有返回时为null
	 */
	public static HeartbeatResponse requestHeartBeat(LoginService service) {
		UserData user = LocalData.Factory.create().getUserData(service);
		if (user == null || user.jsessionid == null) {
			return null;
		}
		return (HeartbeatResponse) ServiceExecutor.execute(new HeartBeatRequest(user.jsessionid), new HeartBeatService());
	}

	public static void setLoginTime(LoginService service, long time) {
		service.loginTime = time;
	}
}
