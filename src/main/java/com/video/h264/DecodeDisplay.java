/*
 * Plays a live or recorded stream taken from PlayGlCore. Play starts a video thread and an audio
 * thread. Both loop while isRunning is true. The video thread pulls frames and chooses a decoder
 * by EncodeType. It converts each picture to RGB in one shared buffer and posts it to
 * DisplayHandler as message 1. On each frame it also polls the core's snapshot and recording
 * flags. The audio thread plays raw PCM or G.711 through an AudioTrack. The talk thread streams
 * microphone PCM back through the core. Stop clears the flag, waits up to 2 s for the video
 * thread, and sends message 0. SetParam must come before Play.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.Player.Core.PlayGlCore;
import com.Player.Source.OnFrameListenter;
import com.Player.Source.TSourceFrame;
import com.audio.g711adec;
import com.mp4.maker.MP4Thread;
import com.mp4.maker.OWSPUtil;
import com.video.VideoFrameInfor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解码显示: 从播放器内核取视频帧, 用 LysH264Decode 解码并转成RGB, 交给 DisplayHandler 显示到 ImageView;
 * 同时处理截图(IsSnapPicture)、录像(IsSnapVideo, 由 com.mp4.maker 写MP4)、声音播放和对讲录音。
 */
public class DecodeDisplay {
	private static final String TAG = "DecodeDisplay";
	public OnFrameListenter onFrameListenter;
	protected PlayGlCore playercore;
	protected DisplayHandler displayHandler;
	/**
	 * The only stop signal for both loops. It is volatile so the threads see Stop at once.
	 */
	private volatile boolean isRunning = false;
	private Thread videoThread;
	private Thread audioThread;
	private Thread recordAudioThread;
	private volatile boolean isRecordAudio = false;
	private LysH264Decode decoder;
	/**
	 * -1 matches no EncodeType, so the first frame always creates a decoder.
	 */
	private int lastEncodeType = -1;
	private ByteBuffer pRGBBuffer;
	private volatile long dataCount = 0;
	private volatile int frameWidth = 0;
	private volatile int frameHeight = 0;
	private volatile int playFrameRate = 0;
	private int framesThisSecond = 0;
	private long rateTime = 0;
	private volatile int currentPlayTime = 0;
	/**
	 * 0 means "not started". countFrame sets it at the first decoded frame. SetCurrentPlayTime
	 * moves it.
	 */
	private long playTimeBase = 0;
	private MP4Thread mp4Writer;
	private String recordFile;
	private long recordStart;
	private boolean recordFailLogged = false;

	public DecodeDisplay(OnFrameListenter onFrameListenter) {
		this.onFrameListenter = onFrameListenter;
	}

	public void SetParam(PlayGlCore playercore, DisplayHandler displayHandler) {
		this.playercore = playercore;
		this.displayHandler = displayHandler;
	}

	/**
	 * A second Play while running is ignored. The loops dereference playercore, so SetParam must
	 * have been called first.
	 */
	public synchronized void Play() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		playTimeBase = 0;
		videoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				videoLoop();
			}
		}, "DecodeDisplay-video");
		videoThread.start();
		audioThread = new Thread(new Runnable() {
			@Override
			public void run() {
				audioLoop();
			}
		}, "DecodeDisplay-audio");
		audioThread.start();
	}

	/**
	 * Only the video thread is joined, and for at most 2 s. Any open recording is written when
	 * that thread leaves its loop. If the join times out, the MP4 may be finished after Stop has
	 * returned.
	 */
	public void Stop() {
		isRunning = false;
		StopRecordAudio();
		Thread t = videoThread;
		// Skips the join when Stop is called from the video thread itself, since a thread cannot
		// wait for itself to end.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		videoThread = null;
		audioThread = null;
		if (displayHandler != null) {
			displayHandler.sendEmptyMessage(0);
		}
	}

	public long getDataCount() {
		return dataCount;
	}

	/** 已播放的时间, 毫秒 */
	public int GetCurrentPlayTime() {
		return currentPlayTime;
	}

	/** 当前画面的时刻, 秒(1970起): 录像回放时为录像的时间, 否则为现在 */
	public int getCurrentTime() {
		// Returns the core's playback position only when it is positive and ServerType is not 100.
		// Otherwise it returns the current wall-clock second.
		int pos = playercore == null ? 0 : playercore.GetPlayFile_CurPlayPos();
		if (pos > 0 && playercore.ServerType != 100) {
			return pos;
		}
		return (int) (System.currentTimeMillis() / 1000);
	}

	public int GetPlayFrameRate() {
		return playFrameRate;
	}

	public int GetFrameWidth() {
		return frameWidth;
	}

	public int GetFrameHeight() {
		return frameHeight;
	}

	/** 拖动进度后设置已播放时间, 毫秒 */
	public void SetCurrentPlayTime(int time) {
		currentPlayTime = time;
		// Sets the base so that countFrame's now − base continues from time. For example, time
		// 30000 gives a base 30 s in the past.
		playTimeBase = System.currentTimeMillis() - time;
	}

	private void videoLoop() {
		while (isRunning) {
			TSourceFrame frame = playercore.GetNextVideoFrame();
			// Even with no frames, clearing IsSnapVideo still ends and writes the recording
			// through checkRecord(null).
			if (frame == null || frame.iData == null) {
				checkRecord(null);
				sleep(10);
				continue;
			}
			dataCount += frame.iLen;
			try {
				decodeAndShow(frame);
			} catch (Exception e) {
				Log.e(TAG, "decode/display fail: " + e);
			}
		}
		// isRunning is false here, so checkRecord(null) writes any open recording. The decoder is
		// destroyed on the same thread that used it.
		checkRecord(null);
		if (decoder != null) {
			decoder.destroy();
			decoder = null;
		}
	}

	private void decodeAndShow(TSourceFrame frame) {
		// Recording happens before decoding, so frames are still recorded when decoding fails.
		checkRecord(frame);
		// A change of encoding in mid-stream replaces the decoder.
		if (decoder == null || frame.EncodeType != lastEncodeType) {
			if (decoder != null) {
				decoder.destroy();
			}
			decoder = DLVideoDecodeThread.createDecodeByType(frame.EncodeType);
			lastEncodeType = frame.EncodeType;
		}
		// A result of 0 or less means no picture was produced. The frame is logged and skipped.
		if (decoder.DecodeOneFrameEx(ByteBuffer.wrap(frame.iData, 0, frame.iLen), frame.iLen) <= 0) {
			Log.w(TAG, "Decode fail, EncodeType " + frame.EncodeType + ", len " + frame.iLen);
			return;
		}
		int fmt = playercore.FMT_RGB;
		// Uses 2 bytes per pixel for RGB565 and 4 otherwise. A 1280×720 frame at 4 bytes needs
		// 3686400 bytes. The buffer only grows.
		int size = decoder.GetPictureWidth() * decoder.GetPictureHeight() * (fmt == PlayGlCore.FMT_RGB565 ? 2 : 4);
		if (pRGBBuffer == null || pRGBBuffer.capacity() < size) {
			pRGBBuffer = ByteBuffer.allocate(size);
		}
		VideoFrameInfor info;
		// Conversion writes under the buffer's own lock, the same lock toBitmap takes while
		// reading.
		synchronized (pRGBBuffer) {
			info = decoder.Yuv2Rgb(pRGBBuffer, fmt);
		}
		if (info == null) {
			return;
		}
		frameWidth = info.VideoWidth;
		frameHeight = info.VideoHeight;
		countFrame();
		playercore.isHaveVideodata = true;
		display(pRGBBuffer, info.VideoWidth, info.VideoHeight, fmt);
		// The flag is cleared first, so one request yields one picture.
		if (playercore.IsSnapPicture) {
			playercore.IsSnapPicture = false;
			snapPicture(toBitmap(pRGBBuffer, info.VideoWidth, info.VideoHeight, fmt));
		}
	}

	/** 把一帧RGB交给 DisplayHandler 显示到 ImageView */
	protected void display(ByteBuffer rgb, int width, int height, int fmt) {
		if (displayHandler == null) {
			return;
		}
		displayHandler.pRGBBuffer = rgb;
		// Message 1 carries width and height in arg1 and arg2. The pixels themselves travel
		// through the handler's pRGBBuffer field.
		Message msg = displayHandler.obtainMessage(1, width, height);
		displayHandler.sendMessage(msg);
	}

	protected Bitmap toBitmap(ByteBuffer rgb, int width, int height, int fmt) {
		Bitmap bm = Bitmap.createBitmap(width, height, fmt == PlayGlCore.FMT_RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
		synchronized (rgb) {
			// copyPixelsFromBuffer reads from the buffer's position and advances it. Rewinding
			// before and after keeps both this copy and later readers at byte 0.
			rgb.position(0);
			bm.copyPixelsFromBuffer(rgb);
			rgb.position(0);
		}
		return bm;
	}

	private void countFrame() {
		long now = System.currentTimeMillis();
		if (playTimeBase == 0) {
			playTimeBase = now;
		}
		// With ServerType 100, play time comes from the core's file position. Otherwise it is the
		// wall time since playTimeBase.
		if (playercore.ServerType == 100) {
			currentPlayTime = playercore.GetPlayFile_CurPlayPos();
		} else {
			currentPlayTime = (int) (now - playTimeBase);
		}
		framesThisSecond++;
		// Counts frames in windows of at least 1 s. rateTime starts at 0, so the very first frame
		// closes a window and reports 1. After that, for example, 24 frames in 1003 ms reports 24.
		if (now - rateTime >= 1000) {
			playFrameRate = framesThisSecond;
			framesThisSecond = 0;
			rateTime = now;
		}
	}

	private static String timeName() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** 截图存为 ALBUM_PATH 下的 jpeg (指定了文件名则用它) */
	private void snapPicture(Bitmap bm) {
		String name = playercore.PictureName;
		// An empty name becomes prefix + timestamp + ".jpeg". A name without a dot gets ".jpeg"
		// appended, so "door" becomes "door.jpeg". A name that already has a dot is used as given.
		if (name == null || name.length() == 0) {
			name = playercore.FilenamePrefix + timeName() + ".jpeg";
		} else if (name.indexOf('.') < 0) {
			name = name + ".jpeg";
		}
		File file = new File(playercore.ALBUM_PATH, name);
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			Log.d(TAG, "snap picture " + file);
		} catch (Exception e) {
			Log.e(TAG, "snap picture fail: " + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bitmap is recycled whether or not saving succeeded.
			bm.recycle();
		}
	}

	/**
	 * 录像: IsSnapVideo 为真时把收到的帧写入 VIDEO_PATH 下的临时文件, 变为假(或停止播放)时由 MP4Thread 写成MP4。
	 * MP4Thread 只认 H.264 起始码分隔的帧。
	 */
	private void checkRecord(TSourceFrame frame) {
		boolean want = isRunning && playercore.IsSnapVideo;
		if (!want) {
			if (mp4Writer != null) {
				long ms = System.currentTimeMillis() - recordStart;// 按帧到来的速率写, 回放时长即录制时长
				// For example, 250 frames over 20000 ms gives 12.5, which rounds to 13 FPS. Both
				// ms and the FPS are held to at least 1.
				mp4Writer.FPS = (int) Math.max(1, Math.round(mp4Writer.getMP4FrameSize() * 1000.0 / Math.max(ms, 1)));
				boolean ok = mp4Writer.WriteMP4(recordFile);
				Log.d(TAG, "record " + recordFile + (ok ? " written" : " failed"));
				mp4Writer = null;
			}
			return;
		}
		if (frame == null) {
			return;
		}
		// A first NAL offset with fewer than 4 bytes after it counts as not H.264. Such frames are
		// skipped, and this is logged only once per instance.
		if (OWSPUtil.getFirstNalu(frame.iData) + 4 >= frame.iLen) {
			if (!recordFailLogged) {
				Log.e(TAG, "record: frame is not H.264 (no start code), not written");
				recordFailLogged = true;
			}
			return;
		}
		try {
			if (mp4Writer == null) {
				String name = playercore.TempVideoName;
				if (name == null || name.length() == 0) {
					name = playercore.FilenamePrefix + timeName();
				}
				File dir = new File(playercore.VIDEO_PATH);
				dir.mkdirs();
				recordFile = new File(dir, name + ".mp4").getPath();
				MP4Thread w = new MP4Thread();
				int fps = playercore.FrameRate > 0 ? playercore.FrameRate : 25;
				// Falls back to 352×288 when no frame has been decoded yet, and to 25 FPS when the
				// core gives none. Frames go to "<name>.mp4.tmp", and WriteMP4 later produces
				// "<name>.mp4". If init fails there is no writer, so the next frame tries again.
				if (!w.initMP4Writer(frameWidth > 0 ? frameWidth : 352, frameHeight > 0 ? frameHeight : 288, fps,
						recordFile + ".tmp")) {
					return;
				}
				mp4Writer = w;
				recordStart = System.currentTimeMillis();
			}
			// The queue gets its own array of exactly iLen bytes.
			byte[] copy = new byte[frame.iLen];
			System.arraycopy(frame.iData, 0, copy, 0, frame.iLen);
			mp4Writer.writeQueue(copy);
		} catch (Exception e) {
			Log.e(TAG, "record fail: " + e);
		}
	}

	private void audioLoop() {
		AudioTrack track = null;
		g711adec g711 = null;
		// G.711 output for one frame must fit in this fixed 57600-byte buffer.
		ByteBuffer pcm = ByteBuffer.allocate(57600);
		while (isRunning) {
			TSourceFrame frame = playercore.GetNextAudioFrame();
			// While voicePause is set, frames are still taken from the core but dropped.
			if (frame == null || frame.iData == null || playercore.voicePause) {
				sleep(10);
				continue;
			}
			try {
				int rate = playercore.PlayerSamplingRate;
				// The track is created once, at the first frame's sampling rate. Its buffer is at
				// least 640 bytes. Later changes to PlayerSamplingRate do not affect it.
				if (track == null) {
					int min = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 640), AudioTrack.MODE_STREAM);
					track.play();
				}
				// EncodeType 2 is decoded with g711adec. Every other type is written as 16-bit
				// mono PCM.
				if (frame.EncodeType == 2) {
					if (g711 == null) {
						g711 = new g711adec();
					}
					pcm.clear();
					int len = g711.DecodeOneFrame(ByteBuffer.wrap(frame.iData, 0, frame.iLen), pcm);
					if (len > 0) {
						track.write(pcm.array(), 0, len);
					}
				} else {
					track.write(frame.iData, 0, frame.iLen);
				}
			} catch (Exception e) {
				Log.e(TAG, "audio fail: " + e);
			}
		}
		if (track != null) {
			try {
				// stop() throws IllegalStateException on a track that never started playing. That
				// is ignored so that release still runs.
				track.stop();
			} catch (IllegalStateException ignored) {
			}
			track.release();
		}
	}

	/** 对讲: 录麦克风的PCM发给设备 */
	public synchronized void StartRecordAudio() {
		if (isRecordAudio) {
			return;
		}
		isRecordAudio = true;
		recordAudioThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int rate = playercore.RecordSamplingRate;
				int size = playercore.RecordVocSize;
				AudioRecord record = null;
				try {
					int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(min, size * 4));
					record.startRecording();
					byte[] buf = new byte[size];
					// Ends once StopRecordAudio clears the flag. No one waits for this thread; it
					// stops after its current read and then releases the recorder.
					while (isRecordAudio) {
						int n = record.read(buf, 0, size);
						if (n > 0) {
							playercore.SendPPTAudio(ByteBuffer.wrap(buf, 0, n), 0, n);
						} else {
							sleep(10);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "record audio fail: " + e);
				} finally {
					if (record != null) {
						try {
							record.stop();
						} catch (IllegalStateException ignored) {
						}
						record.release();
					}
				}
			}
		}, "DecodeDisplay-talk");
		recordAudioThread.start();
	}

	public synchronized void StopRecordAudio() {
		isRecordAudio = false;
		recordAudioThread = null;
	}

	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
