/*
 * AsyncTask started when scan results arrive. On a pool thread it parses the WifiManager results
 * and keeps the open networks whose SSID WifiSdk supports. On the UI thread it then tells the
 * scanner's listener that the scan finished. A cancelled task skips onPostExecute, so cancelScan
 * suppresses that callback.
 */
package com.pingan.wifi;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class ScanTask extends AsyncTask<Void, Void, List<WifiNetwork>> {
    final WifiScanner owner;

    ScanTask(WifiScanner scanner) {
        owner = scanner;
    }

    private List<WifiNetwork> scanInBackground() {
        List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
        try {
            List<WifiNetwork> networkList = owner.parseResults(owner.wifiManager.getScanResults());
            for (WifiNetwork network : networkList) {
                if (network.security == WifiNetwork.SECURITY_NONE) {
                    boolean supported = WifiSdk.getInstance().isSupportedSsid(network.ssid);
                    if (supported) {
                        networks.add(network);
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

}
