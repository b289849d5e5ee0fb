/*
 * Spreads YUV420P-to-RGB565 conversion over up to four worker threads and returns finished frames
 * in turn. decode gives each new frame to the first idle worker. It then polls every 5 ms until
 * the worker at currentRGBIndex has a result, returns that worker's buffer and moves the index on.
 * A freshly started worker yields null for its first frame, so output runs behind input.
 * stopDecode ends all workers and makes waiting decode calls return null.
 */
package com.video.h264;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Yuv2RGBThreads {
	DecodeTread[] decodeTread;
	int currentRGBIndex = 0;

	int threads = 2;

	public boolean isStopDecode = false;

	public Yuv2RGBThreads(int threads) {
		setThreads(threads);
	}

	public void setThreads(int threads) {
		// Only the first call takes effect, and more than 4 is capped at 4.
		if (decodeTread != null)
			return;
		if (threads > 4)
			threads = 4;
		this.threads = threads;
		decodeTread = new DecodeTread[threads];
	}

	public byte[] decode(byte[] yuvData, int width, int height) {
		if (decodeTread == null)
			return null;

		for (int i = 0; i < decodeTread.length; i++) {
			boolean need_wait = false;
			if (decodeTread[i] == null) {
				decodeTread[i] = new DecodeTread();
				decodeTread[i].start();
				need_wait = true;
			}
			if (decodeTread[i].yuvDatas == null
					&& !decodeTread[i].isDecoding()) {
				decodeTread[i].yuvDatas = yuvData;
				decodeTread[i].width = width;
				decodeTread[i].height = height;
				if (need_wait) // 新建线程，尚无解码结果
					return null;
				currentRGBIndex = i; // 等这个线程解完
				break; // 去后续代码取解码结果
			}
		}

		DecodeTread current = decodeTread[currentRGBIndex];
		byte[] bytes = null;
		try {
			// A worker is ready when it has no pending input, is not converting, and has a buffer.
			while (current.yuvDatas != null || current.isDecoding() || current.rgbDatas == null) {
				if (isStopDecode)
					return null;
				Thread.sleep(5);
			}
			// The returned array is this worker's own buffer, which is overwritten when the worker
			// converts its next frame.
			bytes = current.rgbDatas.array();
			// 返回解码数据，同时启动重新解码
			if (bytes != null) {
				decodeTread[currentRGBIndex].clearData();
				// Wraps to 0 after the last worker; with 2 threads the order is 0, 1, 0.
				if (currentRGBIndex == threads - 1)
					currentRGBIndex = 0;
				else
					currentRGBIndex++;

				Log.d("yuvThreads.decode", "yuvData : " + currentRGBIndex);
			}
			return bytes;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void stopDecode() {
		if (decodeTread == null)
			return;
		for (int i = 0; i < decodeTread.length; i++) {
			if (decodeTread[i] != null) {
				decodeTread[i].stopDecode();
				decodeTread[i] = null;
			}
		}
		isStopDecode = true;
		decodeTread = null;
	}

	class DecodeTread extends Thread {
		public volatile boolean isDecoding = false;
		boolean isAlive = true;
		volatile byte[] yuvDatas;
		volatile ByteBuffer rgbDatas;
		public int width;
		public int height;

		public void clearData() {
			yuvDatas = null;
		}

		public void stopDecode() {
			isAlive = false;
			isDecoding = false;
		}

		public boolean isDecoding() {
			return isDecoding;
		}

		public void inputYuv(byte[] yuvDatas) {
			this.yuvDatas = yuvDatas;
		}

		@Override
		public void run() {
			try {
				while (isAlive) {
					if (yuvDatas != null) {
						isDecoding = true;
						if (rgbDatas == null)
							rgbDatas = ByteBuffer.allocateDirect((width + 10)
									* height * 3 << 1);
						((Buffer) rgbDatas).position(0);
						int ret = LysH264Decode.yuv420PDecodeToRGB565(yuvDatas,
								rgbDatas.array(), width, height);
						if (rgbDatas == null)
							Log.d("yuvThreads.decode", "yuvThreads.decode isNull ");
						else
							Log.d("yuvThreads.decode", "yuvThreads.decode : "
									+ rgbDatas.capacity() + ",ret=" + ret);
						isDecoding = false;
						// Clearing the input marks the worker idle and its result ready for
						// decode.
						yuvDatas = null;
					} else {
						// Idle workers poll every 10 ms, so stopDecode takes effect within about
						// that long, or after the current frame.
						Thread.sleep(10);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isDecoding = false;
		}

	}

}
