/*
 * Serializable holder for one device's connection details plus a TDemoDevInfo reference, exposed
 * both as public fields and through getters and setters that read and write those same fields.
 */
package com.Belnolia.entity;

import com.Player.Core.PlayerClient;
import com.Player.Source.TDemoDevInfo;

import java.io.Serializable;

public class DemoInfo implements Serializable{
 
	/**
	 * A fixed id lets compatible field changes still read stored instances; serializing also needs
	 * info to be null or itself serializable.
	 */
	private static final long serialVersionUID = 7303074247808620453L;

	public TDemoDevInfo info;
	
	public int DevChNo = 0;// 设备数字通道号
	public int DevPort = 0;// 设备端口号
	public String DevUserName = ""; // 帐号
	/**
	 * Defaults: vendor is PlayerClient's UMSP id and stream number 1, numbers otherwise 0 and
	 * strings empty, so only info starts null.
	 */
	public int VendorId = PlayerClient.NPC_D_MON_VENDOR_ID_UMSP;
	public int DevStreamNo = 1;
	public String DevIp = "";
	public String DevId = "";
	public String DevUserPwd = "";//密码

	public TDemoDevInfo getInfo() {
		return info;
	}

	public void setInfo(TDemoDevInfo info) {
		this.info = info;
	}

	public int getDevChNo() {
		return DevChNo;
	}

	public void setDevChNo(int devChNo) {
		DevChNo = devChNo;
	}

	public int getDevPort() {
		return DevPort;
	}

	public void setDevPort(int devPort) {
		DevPort = devPort;
	}

	public String getDevUserName() {
		return DevUserName;
	}

	public void setDevUserName(String devUserName) {
		DevUserName = devUserName;
	}

	public int getVendorId() {
		return VendorId;
	}

	public void setVendorId(int vendorId) {
		VendorId = vendorId;
	}

	public int getDevStreamNo() {
		return DevStreamNo;
	}

	public void setDevStreamNo(int devStreamNo) {
		DevStreamNo = devStreamNo;
	}

	public String getDevIp() {
		return DevIp;
	}

	public void setDevIp(String devIp) {
		DevIp = devIp;
	}

	public String getDevId() {
		return DevId;
	}

	public void setDevId(String devId) {
		DevId = devId;
	}

	public String getDevUserPwd() {
		return DevUserPwd;
	}

	public void setDevUserPwd(String devUserPwd) {
		DevUserPwd = devUserPwd;
	}

}
