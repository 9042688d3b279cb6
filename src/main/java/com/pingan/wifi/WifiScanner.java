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
    WifiStateListener listener = WifiStateListener.NO_OP;
    WifiManager wifiManager;
    AsyncTask<Void, Void, List<WifiNetwork>> scanTask;
    private BroadcastReceiver receiver = new WifiStateReceiver(this);

    public WifiScanner(Context context)
    {
        this.context = context;
        wifiManager = (WifiManager)this.context.getSystemService("wifi");
    }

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
        if (results == null)
        {
            return null;
        }
        List allNetworks = new ArrayList();
        ResultMap resultMap = new ResultMap(this);
        Iterator iterator = results.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            ScanResult result = (ScanResult)iterator.next();
            if (result.SSID != null && result.SSID.length() != 0 && !result.capabilities.contains("[IBSS]"))
            {
                boolean existsInLocalMap = false;
                String key = result.SSID;
                List list = (List)resultMap.map.get(key);
                if (list == null)
                {
                    list = Collections.emptyList();
                }

                for (Iterator iterator1 = list.iterator(); iterator1.hasNext();)
                {
                    WifiNetwork network = (WifiNetwork)iterator1.next();
                    if (network.update(result))
                    {
                        existsInLocalMap = true;
                    }
                }

                if (!existsInLocalMap)
                {
                    WifiNetwork network = new WifiNetwork(result);
                    Context context = this.context;
                    allNetworks.add(network);
                    String key1 = network.ssid;
                    WifiNetwork network1 = network;
                    String key2 = key1;
                    ResultMap resultMap1 = resultMap;
                    List list1 = (List)resultMap.map.get(key2);
                    if (list1 == null)
                    {
                        list1 = new ArrayList(3);
                        resultMap1.map.put(key2, list1);
                    }
                    list1.add(network1);
                }
            }
        }
        while (true);
        Collections.sort(allNetworks);
        return allNetworks;
    }

    final void cancelScan()
    {
        if (scanTask != null && scanTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            scanTask.cancel(true);
        }
    }

}
