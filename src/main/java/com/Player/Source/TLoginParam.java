/*
 * Public mutable fields only: an int client type and five strings.
 */
package com.Player.Source;

public class TLoginParam {
	public int iClientType;
	public String sDevModel;
	public String sDevVersion;
	public String sClientOwner;
	public String sClientCustomFlag;
	public String sClientLanguage;
}
