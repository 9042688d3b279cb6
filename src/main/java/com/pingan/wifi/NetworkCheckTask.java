/*
 * Connects the activity's Wi-Fi controller to the stored AP name when that name is non-empty, and
 * otherwise to the controller's default network.
 */
package com.pingan.wifi;

import com.pingan.pinganwifi.home.PingAnWifiActivity;

/** 网络检测任务 */
final class NetworkCheckTask implements Runnable {

    final NetworkCheckListener owner;

    NetworkCheckTask(NetworkCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An empty AP name falls through to connectDefault.
        if (!StringUtils.isEmpty(PingAnWifiActivity.getApName(owner.activity))) {
            PingAnWifiActivity.getWifiController(owner.activity).connect(
                    PingAnWifiActivity.getApName(owner.activity));
        } else {
            PingAnWifiActivity.getWifiController(owner.activity).connectDefault();
        }
    }
}
