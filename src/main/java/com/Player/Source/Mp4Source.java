/*
 * Frame source for a local MP4 file that paces frames by their timestamps. Play opens the file
 * with Mp4StreamParser and starts a millisecond clock. GetNextVideoFrame releases the next frame
 * only once elapsed clock time times the speed factor reaches that frame's time. Pause, Resume,
 * SeekFilePos and ControlMp4PlaySpeed keep pacing consistent by shifting startClock. Audio is
 * never produced, and the methods that change the clock or frame index are synchronized.
 */
package com.Player.Source;

import com.Player.Core.PlayGlCore;
import com.stream.Mp4StreamParser;

/**
 * 本地MP4文件数据源: 用 Mp4StreamParser 读帧, 按帧的时间戳(乘以播放倍数)给出下一帧。
 */
public class Mp4Source implements SourceInterface {
	private String path;
	private final Mp4StreamParser parser = new Mp4StreamParser();
	/**
	 * Volatile so GetSourceState can read it without the lock.
	 */
	private volatile int state = 0;
	private int frameIndex = 0;
	/** 第0帧应在的时刻(毫秒) */
	private long startClock = 0;
	/**
	 * Clock value when Pause ran; Resume shifts startClock forward by the paused span.
	 */
	private long pauseClock = 0;
	/**
	 * Integer factor; 1 is normal speed and only positive values are accepted.
	 */
	private int speed = 1;
	/**
	 * Timestamp in ms of the last delivered or sought frame.
	 */
	private int lastFrameTime = 0;

	public Mp4Source(int mediaStreamType) {
	}

	@Override
	public void InitParam(String path, int mediaStreamType, PlayGlCore core) {
		this.path = path;
	}

	@Override
	public void InitParam(String path, PlayGlCore core) {
		this.path = path;
	}

	@Override
	public synchronized boolean Play() {
		state = 0;
		// The state is 0 while opening and 3 if the open fails.
		if (!parser.Open(path)) {
			state = 3;
			return false;
		}
		frameIndex = 0;
		lastFrameTime = 0;
		startClock = now();
		state = 1;
		return true;
	}

	@Override
	public synchronized void Stop() {
		parser.Close();
		state = 2;
	}

	@Override
	public synchronized void Pause() {
		if (state == 1) {
			pauseClock = now();
			state = 6;
		}
	}

	@Override
	public synchronized void Resume() {
		if (state == 6) {
			startClock += now() - pauseClock;
			state = 1;
		}
	}

	/** 到了下一帧的播放时刻才给出它; 文件读完后状态为 -15 */
	@Override
	public synchronized TSourceFrame GetNextVideoFrame() {
		if (state != 1) {
			return null;
		}
		if (frameIndex >= parser.GetFrameCount()) {
			state = -15;
			return null;
		}
		int frameTime = parser.GetFrameTime(frameIndex);
		// A frame is due once elapsed time times speed reaches its timestamp; for example, at
		// speed 2, 500 ms after startClock releases frames stamped up to 1000 ms.
		if ((now() - startClock) * speed < frameTime) {
			return null;
		}
		// The index advances before the null check, so an unreadable frame is skipped rather than
		// retried.
		byte[] data = parser.ReadFrame(frameIndex++);
		if (data == null) {
			return null;
		}
		lastFrameTime = frameTime;
		TSourceFrame f = new TSourceFrame();
		f.EncodeType = 1;
		f.iData = data;
		f.iLen = data.length;
		return f;
	}

	@Override
	public synchronized int GetVideoFrameLeft() {
		return Math.max(0, parser.GetFrameCount() - frameIndex);
	}

	@Override
	public TSourceFrame GetNextAudioFrame() {
		return null;
	}

	@Override
	public int GetAudioFrameLeft() {
		return 0;
	}

	@Override
	public int GetSourceState() {
		return state;
	}

	@Override
	public int GetCameraPlayState() {
		// Maps source states to camera play codes: 1 becomes 2, 0 becomes 1, 3 stays 3, and
		// anything else (stopped, paused, finished) becomes 4.
		return state == 1 ? 2 : (state == 0 ? 1 : (state == 3 ? 3 : 4));
	}

	@Override
	public String GetConnectedType() {
		return "File";
	}

	/** 文件总时长, 秒 */
	@Override
	public int GetFileAllTime() {
		return parser.GetTotalTime() / 1000;
	}

	/** 当前播放位置, 毫秒 */
	@Override
	public int GetPlayTimeFile_CurPlayPos() {
		return lastFrameTime;
	}

	/**
	 * 跳到第 iType 秒
	 */
	@Override
	public synchronized boolean SeekFilePos(int iType, int iCount) {
		int target = iType * 1000;
		int n = parser.GetFrameCount();
		if (n == 0 || target < 0 || target > parser.GetTotalTime()) {
			return false;
		}
		int i = 0;
		// Scans linearly for the first frame at or after the target, falling back to the last
		// frame.
		while (i < n - 1 && parser.GetFrameTime(i) < target) {
			i++;
		}
		frameIndex = i;
		lastFrameTime = parser.GetFrameTime(i);
		long now = now();
		// Rebases the clock so that elapsed time times speed equals the frame time; seeking to 10
		// s at speed 2 puts startClock 5000 ms in the past. When paused, pauseClock is reset so
		// that Resume adds no extra shift.
		startClock = now - lastFrameTime / speed;
		if (state == 6) {
			pauseClock = now;
		}
		return true;
	}

	private static long now() {
		// Monotonic milliseconds from nanoTime, so wall-clock changes don't disturb pacing.
		return System.nanoTime() / 1000000;
	}

	@Override
	public synchronized int ControlMp4PlaySpeed(int iSpeed) {
		if (iSpeed <= 0) {
			return -1;
		}
		long now = now();
		// Rescales elapsed time to keep the media position: 4000 ms elapsed at speed 1 becomes
		// 2000 ms at speed 2, which is still 4000 ms of media.
		startClock = now - (now - startClock) * speed / iSpeed;
		speed = iSpeed;
		return 0;
	}
}
