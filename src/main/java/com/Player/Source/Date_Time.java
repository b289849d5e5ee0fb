/*
 * Public fields for one moment: short year and month, then byte day, hour, minute and second.
 */
package com.Player.Source;

public class Date_Time {
	public short year;
	public short month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
}
