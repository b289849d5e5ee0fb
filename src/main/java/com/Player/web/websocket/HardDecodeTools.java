package com.Player.web.websocket;

/**
 * 硬解码(MediaCodec)相关; 播放器只保存调用方给的回调 (PlayGlCore.setHardwareDecode)
 */
public class HardDecodeTools {

	/** 调用方实现, 用来接收是否支持硬解码 */
	public interface SupportHardDecodeInterface {
	}
}
