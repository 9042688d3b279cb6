/*
 * Stand-in for the NewBridge WISPr roaming SDK's Roamings interface, which no registry serves:
 * the calls the app makes (see impl/RoamingsImpl, the stand-in that does the work).
 */
package com.wifi.newbridgenet.wispr;

public interface Roamings {
	int initialize();

	void setProfileId(String profileId);

	void setUpdateServer(String url);

	/** 1: the hotspot is a WISPr one this SDK logs in to. */
	int isWISPrSSID(String ssid);

	/** 0: logged in; 100: the account is refused; 102: the gateway did not answer. */
	int login(String ssid, String user, String password);

	/** 0: logged in; 1: not. */
	int isLogin();

	/** 0: logged off; 1: not logged in; 102: the gateway did not answer. */
	int logoff();

	void release();
}
