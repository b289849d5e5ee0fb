/*
 * Public mutable fields only: three int flags and two strings, and no behavior.
 */
package com.Player.Source;

public class TDevWifiInfor {
	public int bEnable;
	public int bDhcpEnable;
	public int bFieldEnable_AuthType;
	public String sWifiSSID;
	public String sWifiPwd;
}
