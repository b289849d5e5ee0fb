/*
 * Reply body for a cloud-storage query: a total and a DeviceCloudStorageInfo list.
 */
package com.Player.web.response;

import java.io.Serializable;
import java.util.List;

public class ResponseGetDeviceCloudStorageMsgBody implements Serializable {
	public int total;
	public List<DeviceCloudStorageInfo> files;
}
