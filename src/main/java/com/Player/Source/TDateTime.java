/*
 * Plain holder of a date and time in six integer fields.
 */
package com.Player.Source;

public class TDateTime {
	public int iYear;
	public int iMonth;
	public int iDay;
	public int iHour;
	public int iMinute;
	public int iSecond;
}
