/*
 * Four public strings, id, time, title and content, and no behavior.
 */
package com.Player.Source;

public class TSystemMsg {
	public String sMsgId;
	public String sMsgTime;
	public String sMsgTitle;
	public String sMsgContent;
}
