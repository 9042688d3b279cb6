package com.pingan.wifi;

import java.util.Comparator;

final class ScanResultComparator implements Comparator{
	final WifiHelper owner;

	ScanResultComparator(WifiHelper helper){
		owner=helper;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		
		return ((WifiHotspot)arg1).signalLevel - ((WifiHotspot)arg0).signalLevel;
	}

}
