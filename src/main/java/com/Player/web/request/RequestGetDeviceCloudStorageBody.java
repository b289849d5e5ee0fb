/*
 * Request body for querying device cloud storage: a start and end time, the cameras to include,
 * paging by size and index, and two integer filters, all written out by fastjson.
 */
package com.Player.web.request;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class RequestGetDeviceCloudStorageBody implements Serializable {
	public String start_time;
	public String end_time;
	public List<camera> cameras;
	public int page_size;
	public int page_index;
	public int create_mode;
	public int alarm_event;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	/**
	 * Names one camera by dev_umid and channel; its fields are private, so fastjson reaches them
	 * through the public getters and setters.
	 */
	public static class camera implements Serializable{
		private String dev_umid;
		private int channel;
		
		public String getDev_umid() {
			return dev_umid;
		}
		public void setDev_umid(String dev_umid) {
			this.dev_umid = dev_umid;
		}
		public int getChannel() {
			return channel;
		}
		public void setChannel(int channel) {
			this.channel = channel;
		}
	}
}
