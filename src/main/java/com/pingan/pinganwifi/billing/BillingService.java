/*
 * Turns billing steps into service intents whose action names the step. IntentService handles them
 * one at a time on its worker thread, in arrival order, so the BillingManager calls made here
 * never overlap.
 */
package com.pingan.pinganwifi.billing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pingan.wifi.BillingManager;

/**
 * 计费服务：在后台线程依次执行BillingManager的开始、连接中、结束和上传
 */
public class BillingService extends IntentService {

	private static final String START = "start";
	private static final String CONNECT = "connect";
	private static final String STOP = "stop";
	private static final String UPLOAD = "upload";

	public BillingService() {
		super("BillingService");
	}

	public static void startBilling(Context context) {
		send(context, START);
	}

	public static void connectBilling(Context context) {
		send(context, CONNECT);
	}

	public static void stopBilling(Context context) {
		send(context, STOP);
	}

	public static void uploadBilling(Context context) {
		send(context, UPLOAD);
	}

	private static void send(Context context, String action) {
		// startService creates the service if needed; IntentService stops itself once its queue is
		// empty.
		context.startService(new Intent(context, BillingService.class).setAction(action));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		// Unknown or missing actions fall through and do nothing; upload is static, while the
		// other steps go through the shared instance.
		if (START.equals(action)) {
			BillingManager.getInstance().start(context);
		} else if (CONNECT.equals(action)) {
			BillingManager.getInstance().connect(context);
		} else if (STOP.equals(action)) {
			BillingManager.getInstance().stop(context);
		} else if (UPLOAD.equals(action)) {
			BillingManager.upload(context);
		}
	}
}
