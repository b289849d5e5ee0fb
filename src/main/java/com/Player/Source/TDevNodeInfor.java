package com.Player.Source;

import android.text.TextUtils;

import com.Player.web.request.ConnectInfo;

/** Connection parameters of one device node. */
public class TDevNodeInfor {
	public String sNodeName;
	public int dwVendorId;
	public int devicetype;
	public String pDevUser;
	public String pDevPwd;
	public String pDevId;
	public String pAddress;
	public int iConnMode;
	public int streamtype;
	public int iChNo;
	public int devport;

	/**
	 * Builds the node information from a device's connection parameters: either the conn_params JSON of the
	 * device list (DevId, DevIp, DevPort, DevUserName, DevUserPwd, DevChNum, DevChNo, DevStreamNo) or a bare
	 * device id, which is the UMID of a cloud (P2P) device and the address of a directly connected one.
	 */
	public static TDevNodeInfor changeToTDevNodeInfor(String devInfo, int connMode) {
		TDevNodeInfor info = new TDevNodeInfor();
		info.iConnMode = connMode;
		if (TextUtils.isEmpty(devInfo)) {
			return info;
		}
		String s = devInfo.trim();
		if (s.startsWith("{")) {
			ConnectInfo c = ConnectInfo.changetoConnectInfo(s);
			info.pDevId = c.DevId;
			info.pAddress = c.DevIp;
			info.devport = c.DevPort;
			info.pDevUser = c.DevUserName;
			info.pDevPwd = c.DevUserPwd;
			info.iChNo = c.DevChNum > 0 ? c.DevChNum : c.DevChNo;
			info.streamtype = c.DevStreamNo;
		} else if (connMode == 0) {
			int colon = s.lastIndexOf(':');
			if (colon > 0 && TextUtils.isDigitsOnly(s.substring(colon + 1)) && colon < s.length() - 1) {
				info.pAddress = s.substring(0, colon);
				info.devport = Integer.parseInt(s.substring(colon + 1));
			} else {
				info.pAddress = s;
			}
		} else {
			info.pDevId = s;
		}
		return info;
	}
}
