/*
 * A timer task that asks LoginService for a heartbeat. Code "200" refreshes the stored login time,
 * and "602" starts a new asynchronous login through LoginManager.
 */
package com.pingan.wifi;

import android.os.SystemClock;

import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.home.LoginService;

import java.util.TimerTask;

public final class HeartBeatTask extends TimerTask {

	final LoginService service;

	public HeartBeatTask(LoginService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Logger.debug("#####send heart beat");
        HeartbeatResponse response;
		// A null response, or any code other than these two, changes nothing.
		if ((response = LoginService.requestHeartBeat(service)) != null) {
			if ("200".equals(response.code)) {
				Logger.info("#####heart beat success");
                LoginService.setLoginTime(service, SystemClock.elapsedRealtime());
			} else if ("602".equals(response.code)) {
				Logger.info("#####jsessionid expired, do persist login");
                LoginManager.getInstance().loginAsync(service);
			}
		}
	}
}
