/*
 * Shared by the vendor SDK stand-ins in stubs/sdk (not any vendor's code): the operator gateway
 * they log the device in and out at is the stand-in server's control
 * http://localhost:8090/stand-in/login|logout?ssid=<the hotspot the device is on>.
 */
package standin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class Gateway {

	static final String URL = "http://localhost:8090/stand-in/";

	/** The SSID of the hotspot the device is on, null when none. */
	public static String currentSsid(Context context) {
		WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
	}

	/** Logs the device in or out ("login", "logout") at the hotspot; false when the gateway did not answer. */
	public static boolean call(String action, String ssid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(URL + action + "?ssid=" + URLEncoder.encode(ssid, "UTF-8")).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			return c.getResponseCode() == 200;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
