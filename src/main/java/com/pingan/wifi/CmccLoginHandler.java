/*
 * Handles login results from the China Mobile Wi-Fi library for CmccLoginTask and reports them to
 * the task's listener as WifiType.CMCC states. For every code except 2001, msg.obj must be a JSON
 * string holding reason, urlstr, params and result, and reason feeds the failure text. Code 0 and
 * a 2001 with null obj mean success; 1, 2, 999 and a 2001 with text mean failure; 2000 only adds a
 * progress note. A parse error, a missing field or a bad cast is logged through
 * CmccLoginTask.logDebug and no state is reported.
 */
package com.pingan.wifi;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.bl.WifiInterface;

import org.json.JSONObject;

final class CmccLoginHandler extends Handler {
    final CmccLoginTask task;

    CmccLoginHandler(CmccLoginTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.logDebug("WifiSdk", "handler - msg.what :" + msg.what);
        Logger.info("cmcc login result " + msg.what + "," + msg.obj);
        try {
            String reason = "";
            if (msg.what != 2001) {
                task.notifyMessage("移动登入回调 json ");
                JSONObject json = new JSONObject((String) msg.obj);
                reason = json.getString("reason");
                // throws when one of these fields is missing
                json.getString("urlstr");
                json.getString("params");
                json.getString("result");
            }
            switch (msg.what) {
                case 0:
                    task.notifyMessage("登入回调: msg.what : 0  登入成功");
                    // Stores the phone number with the library before reporting success.
                    WifiInterface.setUserInfo(task.phoneNumber);
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo(" 登入成功", "", null));
                    return;
                case 1:
                    task.notifyMessage("登入回调: msg.what : 1  登入失败");
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo(CmccLoginTask.loginFailMessage(reason), "", null));
                    return;
                case 2:
                    // Code 2 reports the same failure as code 1 but adds no progress note.
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo(CmccLoginTask.loginFailMessage(reason), "", null));
                    return;
                case 999:
                    // Code 999 ignores reason and always reports a fixed unknown-cause text.
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("未知原因", "", null));
                    return;
                case 2000:
                    task.notifyMessage("登入回调: msg.what : 2000");
                    return;
                // Code 2001 is never parsed as JSON. A null obj counts as success, and any other
                // value is passed to loginFailMessage as the failure reason.
                case 2001:
                    task.notifyMessage("登入回调: msg.what : 2001  msg.obj :" + msg.obj);
                    String failReason = (String) msg.obj;
                    if (failReason == null) {
                        task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectedWaitValid, ErrorCode.None, new WifiStateInfo("", "", null));
                        return;
                    }
                    task.listener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo(CmccLoginTask.loginFailMessage(failReason), "", null));
                    return;
                default:
                    // Unhandled codes, for example 3, are only printed; the listener hears
                    // nothing.
                    Logger.printObject("default: " + msg.what);
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON, a missing field or a non-string obj ends here, so the listener is
            // not notified for that message.
            CmccLoginTask.logDebug(e.getMessage());
            return;
        }
    }
}
