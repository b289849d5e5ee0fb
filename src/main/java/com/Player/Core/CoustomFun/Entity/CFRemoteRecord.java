/*
 * Serializable holder for one int switch that turns remote recording on or off.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;

public class CFRemoteRecord implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;

	public int swtich;    //1 开启远程  0  关闭远程
}
