/*
 * Serializable record of one disk: its serial number plus its remaining and total storage as ints.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFStorageDisk implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public int  Serial_No;
	public int  Storage_Remain;
	public int  Storage_Size;
}
