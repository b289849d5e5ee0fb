/*
 * Serializable time window with start and end strings and two int open flags.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFTime implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public String  StartTime;
	public String  EndTime;
	public int     OpenGeneral;
	public int     OpenCheckAlarm;
}
