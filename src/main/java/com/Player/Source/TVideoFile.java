/*
 * Public fields only: channel, file name, size, type, two params, alarm and create-mode ints, then
 * start and end times as short year and month and byte day through second.
 */
package com.Player.Source;

public class TVideoFile {
	public int Channel;
	public String FileName;
	public int nFileSize;
	public int nFileType;
	public int nParam1;
	public int nParam2;
	public int iAlarmEvent;
	public int iCreateMode;
	public short syear;
	public short smonth;
	public byte sday;
	public byte shour;
	public byte sminute;
	public byte ssecond;
	public short eyear;
	public short emonth;
	public byte eday;
	public byte ehour;
	public byte eminute;
	public byte esecond;
}
