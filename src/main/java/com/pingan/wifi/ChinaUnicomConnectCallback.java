/*
 * Receives the async reply to a ChinaUnicomLoginTask connect request and logs the success field of
 * its header.
 */
package com.pingan.wifi;

import android.util.Log;

import com.pingan.pinganwificore.service.response.ChinaUnicomConnectResponse;

final class ChinaUnicomConnectCallback implements ResultCallback {
	
	final ChinaUnicomLoginTask task;
	
	ChinaUnicomConnectCallback(ChinaUnicomLoginTask chinaUnicomLoginTask) {
		task = chinaUnicomLoginTask;
	}

	@Override
	public final void onResult(final Object object) {
		// The result must be a ChinaUnicomConnectResponse or null, and a null result is ignored.
		ChinaUnicomConnectResponse response = (ChinaUnicomConnectResponse)object;
		if (response != null) {
			Log.d("WifiSdk", response.header.success);
		}
	}
}
