/*
 * A vendor name string and an int id as public fields.
 */
package com.Player.Source;

public class TVendor {
	public String sVendorName;
	public int dwVendorId;
}
