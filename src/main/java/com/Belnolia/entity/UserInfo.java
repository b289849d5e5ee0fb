/*
 * Holds login settings (address, user name, password, imsi, port and three flags) as public
 * mutable fields with matching getters and setters. Callers can read or write a field directly or
 * through its accessor, and both touch the same state.
 */
package com.Belnolia.entity;

public class UserInfo {
	/**
	 * Strings start empty rather than null, so an object built with the no-argument constructor
	 * returns empty strings from its getters.
	 */
	public String address = "";
	public String userName = "";
	public String password = "";
	public String imsi = "";
	public boolean isAuto;
	public boolean isRemenber;
	/**
	 * Stays zero until the six-argument constructor or setPort sets it.
	 */
	public int port = 0;
	public boolean isLocalMode = false;

	public UserInfo() {
		super();
	}

	/**
	 * Leaves isAuto and isRemenber at false; set either afterwards through its setter.
	 */
	public UserInfo(String address, String userName, String psw, String imsi,
			int port,boolean isLocalMode) {
		this.address = address;
		this.userName = userName;
		this.password = psw;
		this.imsi = imsi;
		this.port = port;
		this.isLocalMode = isLocalMode ;
	}
	public boolean isLocalMode() {
		return isLocalMode;
	}

	public void setLocalMode(boolean isLocalMode) {
		this.isLocalMode = isLocalMode;
	}
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isAuto() {
		return isAuto;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public boolean isRemenber() {
		return isRemenber;
	}

	public void setRemenber(boolean isRemenber) {
		this.isRemenber = isRemenber;
	}

	/**
	 * Lists all eight fields, with the password shown as stored.
	 */
	@Override
	public String toString() {
		return "UserInfo [address=" + address + ", userName=" + userName
				+ ", password=" + password + ", imsi=" + imsi + ", isAuto="
				+ isAuto + ", isRemenber=" + isRemenber + ", port=" + port
				+ ", isLocalMode=" + isLocalMode + "]";
	}

}
