/*
 * Serializable wrapper for a list of Integer function IDs.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;
import java.util.List;

public class CFSupportFuncList implements Serializable {
	private static final long serialVersionUID = 5328812839915078520L;
	public List<Integer> FuncID_list;
}
