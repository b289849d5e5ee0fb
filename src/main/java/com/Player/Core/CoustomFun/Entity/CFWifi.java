/*
 * Serializable holder for network address settings plus wireless name, auth, encryption and
 * password. All fields are Strings except the int DHCP field.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFWifi implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public String Net_Mac;
	public String Net_IPAddr;
	public String Net_Netmask;
	public String Net_Gateway;
	public int    Net_DHCP;
	public String Wifi;
	public String AuthType;
	public String EncrypType;
	public String Wifi_Pwd;
}
