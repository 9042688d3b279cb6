package com.pingan.wifi;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class ScanTask extends AsyncTask<Void, Void, List<WifiNetwork>> {
    final WifiScanner owner;

    private ScanTask(WifiScanner managerWrapper) {
        owner = managerWrapper;
    }

    private List<WifiNetwork> scanInBackground() {
        List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
        try {
            List<WifiNetwork> networkList = owner.parseResults(owner.wifiManager.getScanResults());
            for (WifiNetwork network : networkList) {
                WifiNetwork networkItem = network;
                if (networkItem.security == WifiNetwork.SECURITY_NONE) {
                    boolean supported = WifiSdk.getInstance().isSupportedSsid(networkItem.ssid);
                    if (supported) {
                        networks.add(networkItem);
                    }
                }
            }
            return networks;
        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(), e);
            return networks;
        }
    }

    @Override
    protected final void onPostExecute(List<WifiNetwork> result) {
        owner.listener.onScanFinished();
    }

    @Override
    protected final List<WifiNetwork> doInBackground(Void... args) {
        return scanInBackground();
    }

    ScanTask(WifiScanner managerWrapper, byte b) {
        this(managerWrapper);
    }

}
