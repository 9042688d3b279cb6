package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.util.SettingUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles logout results. obj must be a JSON string holding reason, urlstr, params, result and
 * error, or nothing is reported.
 */
final class CmccLogoutHandler extends Handler {
    final CmccLoginTask task;

    CmccLogoutHandler(CmccLoginTask paramCmccLoginTask) {
        this.task = paramCmccLoginTask;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        Logger.info("yd quit result " + paramMessage.what + "," + paramMessage.obj);
        int i = paramMessage.what;
        String str1 = "";
        // A null obj becomes "", which fails JSON parsing and ends in the catch with no callback.
        if (paramMessage.obj != null) {
            str1 = (String) paramMessage.obj;
        }
        try {
            JSONObject localJSONObject = new JSONObject(str1);
            // throws when one of these fields is missing
            localJSONObject.getString("reason");
            localJSONObject.getString("urlstr");
            localJSONObject.getString("params");
            localJSONObject.getString("result");
            localJSONObject.getString("error");
            switch (i) {
                default:
                    task.notifyMessage("移动 假 登出完毕 登出失败");
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.DisconnectFail, ErrorCode.None, new WifiStateInfo("登出失败", "", null));
                    return;
                // Code 0 only clears the stored user info and reports nothing to the listener.
                case 0:
                    SettingUtility.setUserInfo("");
                    return;
                // Code 1 leaves the switch and reaches the success report below. Every unlisted
                // code reports a logout failure.
                case 1:
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return;
        }
        task.notifyMessage("移动 真 登出完毕 登出成功");
        task.listener.onWifiStateChange(WifiType.CMCC, WifiState.Disconnected, ErrorCode.None, new WifiStateInfo("登出成功", "", null));
    }
}
