/*
 * One device found by a LAN search, with public fields for vendor, port, name, id, user, the
 * password and DHCP flags, the first adapter's name, MAC, addresses, netmask, gateway and channel
 * count. The longer constructor chains to the shorter one and then adds the port and the second
 * address; made by the shorter one, iDevPort is 0 and sIpaddr_2 is null. Only five fields have
 * getters, and SearchDeviceAdapter reads the name, first address and id through them.
 */
package com.Belnolia.utils;

import java.io.Serializable;

public class SearchDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int dwVendorId;
	public int iDevPort;
	public String sDevName;
	public String sDevId;
	public String sDevUserName;
	/**
	 * Kept as ints; this class does not interpret them.
	 */
	public int bIfSetPwd;
	public int bIfEnableDhcp;
	public String sAdapterName_1;
	public String sAdapterMac_1;
	public String sIpaddr_1;
	public String sIpaddr_2;
	public String sNetmask_1;
	public String sGateway_1;
	public int usChNum;

	public SearchDeviceInfo(int dwVendorId, String sDevName, String sDevId,
			String sDevUserName, int bIfSetPwd, int bIfEnableDhcp,
			String sAdapterName_1, String sAdapterMac_1, String sIpaddr_1,
			String sNetmask_1, String sGateway_1, int usChNum) {
		this.dwVendorId = dwVendorId;
		this.sDevName = sDevName;
		this.sDevId = sDevId;
		this.sDevUserName = sDevUserName;
		this.bIfSetPwd = bIfSetPwd;
		this.bIfEnableDhcp = bIfEnableDhcp;
		this.sAdapterName_1 = sAdapterName_1;
		this.sAdapterMac_1 = sAdapterMac_1;
		this.sIpaddr_1 = sIpaddr_1;
		this.sNetmask_1 = sNetmask_1;
		this.sGateway_1 = sGateway_1;
		this.usChNum = usChNum;
	}

	public SearchDeviceInfo(int dwVendorId, int iDevPort, String sDevName,
			String sDevId, String sDevUserName, int bIfSetPwd,
			int bIfEnableDhcp, String sAdapterName_1, String sAdapterMac_1,
			String sIpaddr_1, String sIpaddr_2, String sNetmask_1,
			String sGateway_1, int usChNum) {
		this(dwVendorId, sDevName, sDevId, sDevUserName, bIfSetPwd,
				bIfEnableDhcp, sAdapterName_1, sAdapterMac_1, sIpaddr_1,
				sNetmask_1, sGateway_1, usChNum);
		this.iDevPort = iDevPort;
		this.sIpaddr_2 = sIpaddr_2;
	}

	public int getDwVendorId() {
		return dwVendorId;
	}

	public String getsDevName() {
		return sDevName;
	}

	public String getsDevId() {
		return sDevId;
	}

	public String getsDevUserName() {
		return sDevUserName;
	}

	public String getsIpaddr_1() {
		return sIpaddr_1;
	}
}
