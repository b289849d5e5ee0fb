/*
 * Describes a connected device: identity strings such as type, version, model, name, MAC and
 * serial, plus counts of its video, audio, PTZ, alarm, disk and sub-protocol channels.
 */
package com.Player.Source;

public class DevInfo {
	public String	sDevType; 		// 设备系列号
	public String	sDevVer; 		// 设备软件版本号
	public String	sDevModel;	 	// 设备型号
	public String	sDeviceName;	//设备名称
	public String	sMacAddr;	// MAC地址
	public String	sSerialNumber;
	/**
	 * Numeric version kept apart from the string sDevVer; toString prints the string only.
	 */
	public int	usDevVerNo; 		// 设备软件版本

	/**
	 * The counts default to 0 until filled, so 0 can mean unset as well as none.
	 */
	public int		iVideoChNum; 	// 视频通道个数
	public int		iAudioChNum; 	// 音频通道个数
	public int		iPtzChNum; 		// PTZ通道个数
	public int		iAlarmInputNum; // 报警输入个数
	public int		iAlarmOutputNum; // 报警输出个数
	public int		iDiskNum; 		// 硬盘个数
	public int		iSubProtoNum; 	// 子协议个数
	public boolean bIfSupportZeroChannel;// 是否支持0通道，由于通道从1递增，你可以依赖该变量来递减获得总通道数
	@Override
	public String toString() {
		return "DevInfo [sDevType=" + sDevType + ", sDevVer=" + sDevVer
				+ ", sDevModel=" + sDevModel + ", sDeviceName=" + sDeviceName
				+ ", sMacAddr=" + sMacAddr + ", sSerialNumber=" + sSerialNumber
				+ ", iVideoChNum=" + iVideoChNum + ", iAudioChNum="
				+ iAudioChNum + ", iPtzChNum=" + iPtzChNum
				+ ", iAlarmInputNum=" + iAlarmInputNum + ", iAlarmOutputNum="
				+ iAlarmOutputNum + ", iDiskNum=" + iDiskNum
				+ ", iSubProtoNum=" + iSubProtoNum + ", bIfSupportZeroChannel="
				+ bIfSupportZeroChannel + "]";
	}
	
	
}
