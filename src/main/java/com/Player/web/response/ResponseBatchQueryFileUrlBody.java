/*
 * Body of a batch file-URL query: cloud storage file entries.
 */
package com.Player.web.response;

import java.io.Serializable;
import java.util.List;

public class ResponseBatchQueryFileUrlBody implements Serializable {
	public List<DeviceCloudStorageInfo> files;
}
