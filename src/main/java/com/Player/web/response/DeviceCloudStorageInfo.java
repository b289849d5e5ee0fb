/*
 * A plain data holder for one stored file's details; times and file_size are kept as strings, and
 * it has no JSON method of its own.
 */
package com.Player.web.response;

import java.io.Serializable;

public class DeviceCloudStorageInfo implements Serializable{
	public String umid;
	public String file_name;
	public String file_url;
	public String file_time;
	public int channel;
	public int create_mode;
	public int alarm_event;
	public String file_size;
	public String create_time;
	public String upload_time;
	public String end_time;
	public boolean haveDownLoad;
	public int stream;
	public int id;
	public String start_time;
}
