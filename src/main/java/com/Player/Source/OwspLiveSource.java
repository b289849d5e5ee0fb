package com.Player.Source;

/**
 * OWSP 协议的实时流: 设备号是 "地址:端口", 其余同 NewLiveSource
 */
public class OwspLiveSource extends NewLiveSource {

	public OwspLiveSource() {
	}

	@Override
	public String GetConnectedType() {
		return camera == null ? "" : "OWSP";
	}
}
