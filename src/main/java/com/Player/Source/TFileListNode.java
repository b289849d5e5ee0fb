package com.Player.Source;

import java.io.Serializable;

/** One node of the device tree: a folder, a device (DVR/IPC) or one of its cameras. */
public class TFileListNode implements Serializable {
	private static final long serialVersionUID = 1L;
	public String dwNodeId;
	public String dwParentNodeId;
	public int iNodeType;
	public String sNodeName;
	public String sDevId;
	public int iConnMode;
	public int id_type;
	public int usVendorId;
	public int ucNodeKind;
	public int ucDevState;
	public int ucIfArming;
	public int dwLongitude;
	public int dwLatitude;
}
