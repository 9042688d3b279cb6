/*
 * Plain holder for the token, username and password passed to login.
 */
package com.pingan.wifi;

public final class WifiCredentials {

	public String token;
	public String username;
	public String password;
}
