/*
 * Logs in to the Exands portal by opening a login page in a web view. login reports the start
 * through notifySuccess, can ask the check-wifi endpoint whether the network is allowed, and skips
 * the work when isLogined says the device is already in. Otherwise it builds a URL from the
 * encoded username and SSID and posts it to the handler, where LoadUrlRunnable loads it. Failures
 * become PortalException and go through notifyFailure.
 */
package com.pingan.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

public final class ExandsLoginConnector extends BaseWifiAp {
    /**
     * When true, login first calls checkWifiAllowed and fails with code 5000 if that returns
     * false.
     */
    private boolean needWifiCheck = false;
    /**
     * When true, a device that is already logged in gets notifyFailure(null) instead of a new
     * login.
     */
    private boolean skipIfConnected = true;

    public ExandsLoginConnector(Context context) {
        super(context);
    }

    @Override
    public final void login(WifiCredentials credentials) {
        try {
            logMessage("exands login start");
            notifySuccess();
            if (needWifiCheck) {
                if (!checkWifiAllowed()) {
                    notifyFailure(new PortalException(5000));
                    return;
                }
            }
            // Logs in when skipping is off or the device is not yet logged in.
            if (!skipIfConnected || !isLogined()) {
                String username = credentials.username;
                String encodedUsername = "";
                // A null or empty username is sent as an empty AN value.
                if (!TextUtils.isEmpty(username)) {
                    encodedUsername = URLEncoder.encode(username, "UTF-8");
                }
                String encodedSsid = "";
                WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (wifiInfo != null) {
                    int ipAddress = wifiInfo.getIpAddress();
                    // Builds the dotted address from the little-endian int, lowest byte first:
                    // 0x0101A8C0 gives 192.168.1.1.
                    InetAddress.getByAddress(new byte[]{(byte) (ipAddress & 0xFF), (byte) (ipAddress >> 8 & 0xFF),
                            (byte) (ipAddress >> 16 & 0xFF), (byte) (ipAddress >> 24 & 0xFF)}).getHostAddress();
                    String ssid = wifiInfo.getSSID();
                    if (ssid != null) {
                        // Android wraps a UTF-8 SSID in double quotes, and they are stripped
                        // before encoding.
                        ssid = ssid.replaceAll("\"", "");
                    }
                    encodedSsid = URLEncoder.encode(ssid, "UTF-8");
                }
                String url = "http://ps.exands.com:38007/ux/?AN=" + encodedUsername + "&ssid=" + encodedSsid;
                // Page loading is handed to the handler through LoadUrlRunnable, so login returns
                // before the page has loaded.
                handler.post(new LoadUrlRunnable(this, url));
                return;
            }
            // Already logged in: reports through notifyFailure with no exception.
            notifyFailure(null);
            return;
        } catch (PortalException e) {
            logThrowable(e);
            notifyFailure(e);
            return;
        } catch (Exception e) {
            logThrowable(e);
            notifyFailure(new PortalException(e));
        }
    }

    /**
     * Returns true only when the reply parses and its code is exactly "-1"; an empty body makes
     * Gson return null, which gives false. Bad JSON maps to code 5000, I/O errors to 1000, and
     * anything else is wrapped as is.
     */
    private boolean checkWifiAllowed() throws PortalException {
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            String checkUrl = "http://ps.exands.com:38007/checkwifi/";
            logMessage("checkwifi url:" + checkUrl);
            URL url = new URL(checkUrl);
            conn = (HttpURLConnection)url.openConnection();
            // Ten-second connect and read limits; a timeout raises IOException and becomes code
            // 1000.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.connect();
            int code = conn.getResponseCode();
            logMessage("checkwifi ResponseCode:" + code);
            // For an HTTP error status getInputStream throws IOException, which also maps to code
            // 1000.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            int len = -1;
            char[] buffer = new char[2048];
            StringBuilder sb = new StringBuilder(128);
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            logMessage("checkwifi receive data " + sb.toString());
            CheckResult result = new Gson().fromJson(sb.toString(), CheckResult.class);
            return result != null && "-1".equals(result.code);
        }
        catch (JsonSyntaxException e) {
            throw new PortalException(5000, e);
        }
        catch (IOException io) {
            throw new PortalException(1000, io);
        }
        catch (Exception e) {
            throw new PortalException(e);
        }
        finally {
            // Cleanup runs on every path, and a close error is only logged so it cannot replace
            // the result or exception.
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException io) {
                    Logger.logError("WifiAp", "", io);
                }
            }
        }
    }
}
