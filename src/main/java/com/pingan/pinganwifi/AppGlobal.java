package com.pingan.pinganwifi;

import android.content.Context;

import com.pingan.wifi.Logger;

import java.util.HashMap;

/**
 * 宿主应用的全局信息：运行环境和统计代理。
 * TalkingDataAgent is a plain stand-in for the TalkingData analytics SDK: it only logs the event.
 */
public final class AppGlobal {

	private static final AppGlobal instance = new AppGlobal();

	private final TalkingDataAgent talkingDataAgent = new TalkingDataAgent();

	public static AppGlobal getInstance() {
		return instance;
	}

	/**
	 * 宿主的运行环境：prd、uat或stg
	 */
	public String getEnvironment() {
		return "stg";
	}

	public TalkingDataAgent getTalkingDataAgent() {
		return talkingDataAgent;
	}

	public static final class TalkingDataAgent {

		public void onEvent(Context context, String eventId, String label, HashMap<String, String> params) {
			Logger.info("TalkingData " + eventId + " " + label + " " + params);
		}
	}
}
