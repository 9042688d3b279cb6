/*
 * Wraps the system WifiManager. startScan asks for a scan only while Wi-Fi is on, and
 * WifiStateReceiver answers the resulting broadcasts by running a ScanTask that calls
 * parseResults. parseResults collapses raw results into one WifiNetwork per SSID and security
 * class and sorts them.
 */
package com.pingan.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WifiScanner
{
    private Context context;
    /**
     * Defaults to NO_OP, so the receiver and ScanTask can call it before a listener is set.
     */
    WifiStateListener listener = WifiStateListener.NO_OP;
    WifiManager wifiManager;
    AsyncTask<Void, Void, List<WifiNetwork>> scanTask;
    private BroadcastReceiver receiver = new WifiStateReceiver(this);

    public WifiScanner(Context context)
    {
        this.context = context;
        wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns false when Wi-Fi is off or the call throws; otherwise it returns WifiManager's own
     * answer on whether the scan started.
     */
    public final boolean startScan()
    {
        try
        {
            if (!wifiManager.isWifiEnabled())
            {
                return false;
            }
            else
            {
                return wifiManager.startScan();
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public final List<WifiNetwork> parseResults(List<ScanResult> results)
    {
        // A null list from WifiManager is returned as null, not as an empty list.
        if (results == null)
        {
            return null;
        }
        List<WifiNetwork> allNetworks = new ArrayList<WifiNetwork>();
        ResultMap<String, WifiNetwork> resultMap = new ResultMap<String, WifiNetwork>(this);
        Iterator<ScanResult> iterator = results.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            ScanResult result = iterator.next();
            // Skips null or empty SSIDs and ad-hoc [IBSS] entries.
            if (result.SSID != null && result.SSID.length() != 0 && !result.capabilities.contains("[IBSS]"))
            {
                boolean existsInLocalMap = false;
                List<WifiNetwork> list = resultMap.map.get(result.SSID);
                if (list == null)
                {
                    // An empty list lets the loop below run without a null check.
                    list = Collections.emptyList();
                }

                for (WifiNetwork network : list)
                {
                    if (network.update(result))
                    {
                        existsInLocalMap = true;
                    }
                }

                // A network is added only when no entry in its SSID list shares its security
                // class, so each list holds at most one network per class. For example, Cafe open
                // at -60, Cafe open at -45 and Cafe WPA2 yield two networks, the open one at -45.
                if (!existsInLocalMap)
                {
                    WifiNetwork network = new WifiNetwork(result);
                    allNetworks.add(network);
                    List<WifiNetwork> sameSsid = resultMap.map.get(network.ssid);
                    if (sameSsid == null)
                    {
                        sameSsid = new ArrayList<WifiNetwork>(3);
                        resultMap.map.put(network.ssid, sameSsid);
                    }
                    sameSsid.add(network);
                }
            }
        }
        while (true);
        // Ordered by WifiNetwork.compareTo.
        Collections.sort(allNetworks);
        return allNetworks;
    }

    final void cancelScan()
    {
        // Works before the first scan; a finished task is left alone, and any other is cancelled
        // with interruption.
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            scanTask.cancel(true);
        }
    }

}
