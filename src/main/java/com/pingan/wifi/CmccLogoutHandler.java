/*
 * Handles logout results from the China Mobile library for CmccLoginTask. msg.obj, or an empty
 * string when it is null, is parsed as JSON that must carry reason, urlstr, params, result and
 * error. A parse error or missing field is printed and nothing is reported. Code 0 clears the
 * stored user info, 1 reports Disconnected, and any other code reports DisconnectFail.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.util.SettingUtility;

import org.json.JSONException;
import org.json.JSONObject;

final class CmccLogoutHandler extends Handler {
    final CmccLoginTask task;

    CmccLogoutHandler(CmccLoginTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("yd quit result " + msg.what + "," + msg.obj);
        int what = msg.what;
        String jsonText = "";
        // A null obj becomes empty text, which fails to parse and ends in the catch.
        if (msg.obj != null) {
            jsonText = (String) msg.obj;
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            // throws when one of these fields is missing
            json.getString("reason");
            json.getString("urlstr");
            json.getString("params");
            json.getString("result");
            json.getString("error");
            switch (what) {
                default:
                    task.notifyMessage("移动 假 登出完毕 登出失败");
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("登出失败", "", null));
                    return;
                case 0:
                    // Code 0 clears the library's stored user but reports no state to the
                    // listener.
                    SettingUtility.setUserInfo("");
                    return;
                // Case 1 falls out of the switch to the success report after the try block.
                case 1:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        task.notifyMessage("移动 真 登出完毕 登出成功");
        task.listener.onWifiStateChange(WifiType.CMCC, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("登出成功", "", null));
    }
}
