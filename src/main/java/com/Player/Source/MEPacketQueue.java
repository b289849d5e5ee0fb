package com.Player.Source;

/**
 * 有上限的帧队列 (PlayGlCore 只创建它, 不放也不取帧)
 */
public class MEPacketQueue {

	/**
	 * Only created by PlayGlCore, so the constructor keeps no state.
	 */
	public MEPacketQueue(int capacity) {
	}
}
