/*
 * Serializable holder for device facts: version, type, serial and model strings, channel count,
 * and cloud connection state with its failure reason.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFDeviceInfo implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public String SYS_Version;
	public String P2P_Version;
	public String Dev_Type;
	public String Dev_Serial;
	public String Dev_Model;
	public String Enter_Id;
	public int  Channel_Num;
	public int  Cloud_State;     //0为非p2p登陆状态，1为p2p登陆状态  UVS连接状态
	public int  Cloud_Fail;      //UVS连接错误原因
}
