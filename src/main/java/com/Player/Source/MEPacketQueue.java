package com.Player.Source;

import java.util.LinkedList;

/**
 * 有上限的帧队列: 满了丢掉最旧的一帧(实时流宁可丢帧也不积压)
 */
public class MEPacketQueue {
	private final LinkedList<TSourceFrame> list = new LinkedList<TSourceFrame>();
	private final int capacity;

	public MEPacketQueue(int capacity) {
		this.capacity = capacity;
	}

	public synchronized void put(TSourceFrame frame) {
		if (list.size() >= capacity) {
			list.removeFirst();
		}
		list.addLast(frame);
	}

	/** 取出最旧的一帧, 没有则返回 null */
	public synchronized TSourceFrame get() {
		return list.isEmpty() ? null : list.removeFirst();
	}

	public synchronized int size() {
		return list.size();
	}

	public synchronized void clear() {
		list.clear();
	}
}
