/*
 * Serializable holder for one int upgrade field that callers set and read directly.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFCheckUpdateResult implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public int upgrade;  //升级标志
}
