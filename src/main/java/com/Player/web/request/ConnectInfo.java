/*
 * Parses conn_params JSON into these fields with fastjson; changetoConnectInfo returns an empty
 * instance when parsing yields null, so TDevNodeInfor reads fields without a null check.
 */
package com.Player.web.request;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * DevItemInfo.conn_params 解析后的连接参数
 */
public class ConnectInfo implements Serializable {
	public String DevId;
	public String DevIp;
	public int DevPort;
	public String DevUserName;
	public String DevUserPwd;
	public int DevChNum;
	public int DevChNo;
	public int DevStreamNo;

	public static ConnectInfo changetoConnectInfo(String conn_params) {
		ConnectInfo info = JSON.parseObject(conn_params, ConnectInfo.class);
		return info == null ? new ConnectInfo() : info;
	}
}
