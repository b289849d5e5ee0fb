/*
 * Body of a file detail reply: one cloud storage file.
 */
package com.Player.web.response;

import java.io.Serializable;

public class ResponseFileDetailBody implements Serializable {
	public DeviceCloudStorageInfo file;
}
