/*
 * Orders hotspots strongest first: for levels -40 and -70, -70 - (-40) = -30, so -40 sorts ahead.
 */
package com.pingan.wifi;

import java.util.Comparator;

final class ScanResultComparator implements Comparator<WifiHotspot>{
	final WifiHelper owner;

	ScanResultComparator(WifiHelper helper){
		owner=helper;
	}

	@Override
	public final int compare(WifiHotspot lhs, WifiHotspot rhs) {
		
		return rhs.signalLevel - lhs.signalLevel;
	}

}
