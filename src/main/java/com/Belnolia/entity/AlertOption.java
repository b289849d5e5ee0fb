/*
 * Serializable pair of alert flags, both defaulting to 0, with toString for logging.
 */
package com.Belnolia.entity;

import java.io.Serializable;

public class AlertOption implements Serializable {
	private static final long serialVersionUID = -2300987978907601836L;
	public int ckwurao = 0;
	// 声音报警
	public int ckVioce = 0;

	@Override
	public String toString() {
		return "AlertOption [ckwurao=" + ckwurao + ", ckVioce="
				+ ckVioce + "]";
	}

}
