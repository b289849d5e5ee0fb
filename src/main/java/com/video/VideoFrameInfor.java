/*
 * Plain holder for a decoded frame's width, height and decode length.
 */
package com.video;

/**
 * 解码一帧后的信息 (LysH264Decode.Yuv2Rgb 的返回值)
 */
public class VideoFrameInfor {
	public int VideoWidth;
	public int VideoHeight;
	public int DecodeLength;
}
