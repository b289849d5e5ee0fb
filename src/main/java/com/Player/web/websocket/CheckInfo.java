/*
 * Mutable result holder with a check count, an attached object and three error codes, all zero or
 * null by default.
 */
package com.Player.web.websocket;

public class CheckInfo {
	public int checkNum = 0;
	public Object returnObj = null;//"判断信息需要携带的信息"
	public int loginError = 0;//"登录失败：请重新登录","错误原因"
	public int registError = 0;
	public int getNodeListError = 0;//"返回设备列表为空，没权限查看节点列表"
}
