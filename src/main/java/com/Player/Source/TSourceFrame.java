package com.Player.Source;

/** One audio or video frame taken from a source: iData holds iLen bytes encoded as EncodeType. */
public class TSourceFrame {
	public int EncodeType;
	public int iLen;
	public byte[] iData;
}
