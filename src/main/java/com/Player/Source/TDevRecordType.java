/*
 * Holds a record type name; copy builds a new instance with it.
 */
package com.Player.Source;

public class TDevRecordType {
	public String name;

	public static TDevRecordType copy(TDevRecordType src) {
		TDevRecordType dst = new TDevRecordType();
		dst.name = src.name;
		return dst;
	}
}
