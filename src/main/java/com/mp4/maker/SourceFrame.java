package com.mp4.maker;

/**
 * 写入MP4的一帧: type 0=关键帧(I帧) 1=P帧, iData为长度前缀(AVCC)格式的帧数据
 */
public class SourceFrame {
	public int type;
	public byte[] iData;
}
