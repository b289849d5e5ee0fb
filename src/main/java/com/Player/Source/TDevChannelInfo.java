/*
 * Holds a channel's sDevName; copy builds a new instance with that name.
 */
package com.Player.Source;

public class TDevChannelInfo {
	public String sDevName;

	public static TDevChannelInfo copy(TDevChannelInfo src) {
		TDevChannelInfo dst = new TDevChannelInfo();
		dst.sDevName = src.sDevName;
		return dst;
	}
}
