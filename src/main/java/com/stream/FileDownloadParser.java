/*
 * Streams a media file over HTTP into a native parser and hands the frames it produces to separate
 * video and audio decode threads, with play, pause, resume and stop controls. InitParam must run
 * before Play because it sets the URL and creates the frame lists. Play opens a parser handle, and
 * a DLFileThread then downloads byte ranges starting at pos and feeds them to ParseInput. Each
 * frame delivered to decodeFrameSuccess starts the decoders if needed and is queued by media type,
 * while decodeFrameFail(255) ends feeding. playState, pos and the thread references are shared
 * between the caller and these threads, and every state change is reported through the callback.
 */
package com.stream;

import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.h264.DLAudioDecodeThread;
import com.video.h264.DLVideoDecodeThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadParser {
	/**
	 * A download thread holds this lock for its whole run, so a thread started by Resume or by a
	 * retry waits until the previous one has released it, and only one thread advances pos at a
	 * time.
	 */
	private ReentrantLock mThreadLock = new ReentrantLock(true);// 下载线程加锁
	/**
	 * Makes Pause and the decoders' end-of-frames handlers change playState one at a time.
	 */
	private ReentrantLock mStopLock = new ReentrantLock(true);

	static {
		System.loadLibrary("NewAllStreamParser");
	}

	// 解析
	private native long ParseOpen(String path);

	private native int ParseInput(long open_handle, byte[] pBuffer,
			int dwBufLen);

	private native int ParseStart(long open_handle, int iMediaType);

	/**
	 * Pause passes option 0 and Resume passes 1; a result of 0 is treated as success.
	 */
	private native int ParseCtrlMedia(long open_handle, int iOption);

	private native int ParseClose(long open_handle);

	// 回调给的监听类
	private OnGetPlayStateCallBack mCallBack;

	public void SetGetPlayStateCallBack(OnGetPlayStateCallBack imp) {
		mCallBack = imp;
	}

	private DLVideoDecodeThread dlVideoDecodeThread;
	private DLAudioDecodeThread dlAudioDecodeThread;
	private List<FileStartCallback> mVideoFrames;
	private List<FileStartCallback> mAudioFrames;
	private DLFileThread dlFileThread;

	public enum STATE { // 播放的状态标记
		REFRESH, PLAY, PAUSE, STOP,
	}

	private ImageView imageView;

	private String url;

	private long open_result;
	/**
	 * Starts as STOP so that the first Play opens the parser.
	 */
	private STATE playState = STATE.STOP;

	/**
	 * Acts only from PAUSE. The download restarts with PAUSE so that pos is kept and the Range
	 * request continues from where Pause stopped.
	 */
	public void Resume() {
		if (playState == STATE.PAUSE) {
			int ctrlResult;
			ctrlResult = ParseCtrlMedia(open_result, 1);

			if (ctrlResult == 0) {
				if (isVideoDecodeRunning()) {
					dlVideoDecodeThread.isPause = false;
				}
				if (isAudioDecodeRunning()) {
					dlAudioDecodeThread.isPause = false;
				}

				playState = STATE.REFRESH; // 置为刷新
				if (mCallBack != null) {
					mCallBack.OnGetPlayState(playState);
				}
				// StopDownload comes first because StartDownload does nothing while the current
				// thread has iExit unset.
				StopDownload();
				StartDownload(STATE.PAUSE);
				// resume只ctrl就可以了哟~不需要再pos=0了
			} else {
				Log.e("testDebugUsage", "ParseCtrlMedia error");
			}
		}
	}

	/**
	 * Acts only from STOP. It opens a fresh handle, empties both frame queues and downloads with
	 * STOP, which resets pos to 0.
	 */
	public void Play() {
		int startResult;
		if (playState == STATE.STOP) {
			open_result = ParseOpen(null);
			startResult = ParseStart(open_result, 1);
			if (startResult == 0) {
				playState = STATE.REFRESH;
				if (mCallBack != null) {
					mCallBack.OnGetPlayState(playState);
				}

				mVideoFrames.clear();
				mAudioFrames.clear();
				if (isVideoDecodeRunning()) {
					dlVideoDecodeThread.isPause = false;
				}
				if (isAudioDecodeRunning()) {
					dlAudioDecodeThread.isPause = false;
				}

				StopDownload();
				StartDownload(STATE.STOP);
			} else {
				Log.e("testDebugUsage", "ParseStart error");
			}
		}
	}

	/**
	 * decodeFrameSuccess calls this for every frame, so each decode thread is created only when
	 * none is running.
	 */
	void StartDecode() {
		if (!isVideoDecodeRunning()) {
			dlVideoDecodeThread = new DLVideoDecodeThread(mVideoFrames,
					imageView, // 播放解码后的视频
					new DLVideoDecodeThread.OnlyFrameDecodeExitListener() {

						@Override
						public void onFrameLoadFinished() {
							// STOP is reported only when the other decoder has also stopped
							// running, so the decoder that finishes last triggers it.
							if (!dlAudioDecodeThread.isRunning) {
								mStopLock.lock();
								playState = STATE.STOP;
								if (mCallBack != null) {
									mCallBack.OnGetPlayState(playState);
								}
								mStopLock.unlock();
							}
						}
					});
			dlVideoDecodeThread.start();
		}

		if (!isAudioDecodeRunning()) {
			dlAudioDecodeThread = new DLAudioDecodeThread(mAudioFrames,
					new DLAudioDecodeThread.OnlyFrameDecodeExitListener() {

						@Override
						public void onFrameLoadFinished() {
							if (!dlVideoDecodeThread.isRunning) {
								mStopLock.lock();
								playState = STATE.STOP;
								if (mCallBack != null) {
									mCallBack.OnGetPlayState(playState);
								}
								mStopLock.unlock();
							}
						}
					});
			dlAudioDecodeThread.start();
		}
	}

	void StopDecode() {
		if (isVideoDecodeRunning()) {
			dlVideoDecodeThread.isRunning = false;
			dlVideoDecodeThread.interrupt();
		}
		if (isAudioDecodeRunning()) {
			dlAudioDecodeThread.isRunning = false;
			dlAudioDecodeThread.interrupt();
		}
	}

	/**
	 * Does nothing while a download thread exists with iExit unset, even if that thread has
	 * already finished on its own.
	 */
	void StartDownload(STATE state) {
		if (!isDownloadRunning()) {
			dlFileThread = new DLFileThread(state);
			dlFileThread.start();
		}
	}

	/**
	 * The interrupt ends a wait in lockInterruptibly or sleep. A thread that is reading sees iExit
	 * after its current chunk.
	 */
	void StopDownload() {
		if (isDownloadRunning()) {
			dlFileThread.iExit = true;
			dlFileThread.interrupt();
		}
	}

	private final String TAG = "testDebugUsage";
	/**
	 * Set from Content-Length on each download; it stays -1 until the first response arrives.
	 */
	private volatile int fileLength = -1; // 需要置-1，所以不能用final
	/**
	 * Counts the bytes already accepted by the parser and is the start offset of the next Range
	 * request.
	 */
	private volatile int pos; // pos记录下标

	class DLFileThread extends Thread {

		/**
		 * A single exception object is thrown for bad length values so that they reach the
		 * IOException catch and take the retry path.
		 */
		IOException ioError = new IOException();
		boolean iExit;
		/**
		 * Becomes 0 after ParseClose succeeds or after decodeFrameFail(255); from then on the
		 * thread must not feed the parser.
		 */
		int closeResult = -1;
		STATE state;

		DLFileThread(STATE state) {
			this.state = state;
		}

		@Override
		public void run() {

			InputStream inputStream = null;
			HttpURLConnection connection = null;
			boolean ioFailed = false; // 只有IO出错时才重新下载
			try {
				mThreadLock.lockInterruptibly();

				if (iExit) {
					return;
				}
				if (closeResult == 0) {
					return;
				}

				// A start from STOP begins at byte 0, while PAUSE keeps the current pos.
				if (state == STATE.STOP) {
					pos = 0;
				}

				URL url = new URL(FileDownloadParser.this.url);

				// This first connection is used only to read the content length.
				connection = (HttpURLConnection) url.openConnection();

				connection.setRequestMethod("GET");
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				fileLength = connection.getContentLength();
				int ret;

				// A negative length retries. A pos beyond the end resets pos to 0 and retries. A
				// pos equal to the length means there is nothing left to fetch.
				if (fileLength < 0) {
					Log.e(TAG, "download fileLength error, fileLength: "
							+ fileLength);
					throw ioError;
				} else if (pos > fileLength) {
					Log.e(TAG, "download fileLength error, " + "pos: " + pos
							+ ", fileLength: " + fileLength);
					pos = 0;
					throw ioError;
				} else if (fileLength == pos) {
					Log.e(TAG, "download had finished");
					return;
				}

				connection.disconnect();
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type",
						"application/octet-stream");
				connection.setRequestProperty("Connection", "Keep-Alive");

				connection.setReadTimeout(20000);
				connection.setConnectTimeout(20000);
				// For example, with pos=4096 and fileLength=10000 the header is
				// "bytes=4096-10000".
				connection.setRequestProperty("Range", "bytes=" + pos + "-"
						+ (fileLength));// 设置获取实体数据的范围
				Log.d("testDebugUsage", pos + "--" + (fileLength));

				byte[] buffer = new byte[1024];
				inputStream = connection.getInputStream();

				int resultLength;
				while ((resultLength = inputStream.read(buffer)) > 0) {
					if (closeResult == 0) {
						Log.e(TAG, "ParseInput error, closeResult: "
								+ closeResult);
						return;
					}
					ret = ParseInput(open_result, buffer, resultLength);
					if (ret != 0) {
						Log.e(TAG, "ParseInput error, ret= " + ret);
						return;
					}
					// pos grows only after ParseInput accepts the chunk, so a retry resumes at the
					// first byte the parser has not received.
					pos += resultLength;
					if (iExit) {
						Log.e(TAG, "download thread iExit=true");
						break;
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				ioFailed = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				// A retry happens only after an IO failure, when the file is incomplete, the
				// parser is still open and no exit was requested. The new thread replaces
				// dlFileThread and blocks on mThreadLock until this thread releases it below.
				if (pos == fileLength) {
					Log.d(TAG, "download finish");
				}else if(ioFailed && pos != fileLength && closeResult != 0 && !iExit){
					// 下载出错时稍等一秒, 由新的下载线程从当前位置重新下载
					playState = STATE.REFRESH;
					// PAUSE stops the new thread from resetting pos to 0.
					this.state = STATE.PAUSE; //防止pos为0
					try {
						Thread.sleep(1000);
						if (!iExit) {
							dlFileThread = new DLFileThread(this.state);
							dlFileThread.start();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.d(TAG, "download thread exit");
				// An interrupt during lockInterruptibly leaves the lock unacquired, so an
				// unconditional unlock would throw.
				if (mThreadLock.isHeldByCurrentThread()) {
					mThreadLock.unlock();
				}
			}
		}
	}

	public void InitParam(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;

		mVideoFrames = new ArrayList<FileStartCallback>();
		mAudioFrames = new ArrayList<FileStartCallback>();
	}

	/**
	 * Sets PLAY on every frame. Media type 0 goes to the video queue. Any other type goes to the
	 * audio queue, along with the sample rate and channel count. videoformat is stored as the
	 * codec id in both cases.
	 */
	public void decodeFrameSuccess(int mediaType, int dwBufLen, byte[] pBuffer,
			int videoformat, int audioSampleRate, int audioChNum) {
		playState = STATE.PLAY;
		if (mCallBack != null) {
			mCallBack.OnGetPlayState(playState);
		}

		StartDecode();

		FileStartCallback fileStartCallback = new FileStartCallback();
		fileStartCallback.in_iMediaType = mediaType;
		fileStartCallback.in_dwBufLen = dwBufLen;
		fileStartCallback.in_pBuffer = pBuffer;
		if (fileStartCallback.in_iMediaType == 0) {
			fileStartCallback.iVideoCodecId = videoformat;
			mVideoFrames.add(fileStartCallback);
		} else {
			fileStartCallback.iAudioCodecId = videoformat;
			fileStartCallback.iAudioSampleRate = audioSampleRate;
			fileStartCallback.iAudioChNum = audioChNum;
			mAudioFrames.add(fileStartCallback);
		}
	}

	public void decodeFrameFail(int errCode) {
		Log.e(TAG, "decodeFrameFail invoke: errCode= " + errCode);
		// Only error code 255 is handled. It marks the parser as closed so that feeding stops,
		// sets onlyFramesDecodeExit on both decoders and clears their pause flags.
		if (errCode == 255) {

			if (isDownloadRunning()) {
				dlFileThread.closeResult = 0;
			}
			StopDownload();
			if (isVideoDecodeRunning()) {
				dlVideoDecodeThread.onlyFramesDecodeExit = true;
				dlVideoDecodeThread.isPause = false;
			}
			if (isAudioDecodeRunning()) {
				dlAudioDecodeThread.onlyFramesDecodeExit = true;
				dlAudioDecodeThread.isPause = false;
			}
		}
	}

	public interface OnGetPlayStateCallBack {
		public void OnGetPlayState(STATE newState);
	}

	/**
	 * Acts only from PLAY. It holds mStopLock so that a decoder cannot report STOP in the middle
	 * of pausing. Stopping the download keeps pos for Resume.
	 */
	public void Pause() {
		mStopLock.lock();
		int ctrlResult;
		if (playState == STATE.PLAY) {
			ctrlResult = ParseCtrlMedia(open_result, 0);
			if (ctrlResult == 0) {
				playState = STATE.PAUSE;
				if (mCallBack != null) {
					mCallBack.OnGetPlayState(playState);
				}

				StopDownload();
				if (isVideoDecodeRunning()) {
					dlVideoDecodeThread.isPause = true;
				}
				if (isAudioDecodeRunning()) {
					dlAudioDecodeThread.isPause = true;
				}
			} else {
				Log.e(TAG, "ParsePause error");
			}
		}
		mStopLock.unlock();
	}

	public STATE GetPlayState() {
		return playState;
	}

	private boolean isVideoDecodeRunning() {
		return dlVideoDecodeThread != null && dlVideoDecodeThread.isRunning;
	}

	private boolean isAudioDecodeRunning() {
		return dlAudioDecodeThread != null && dlAudioDecodeThread.isRunning;
	}

	/**
	 * Depends only on the iExit flag, not on whether the thread is still alive.
	 */
	private boolean isDownloadRunning() {
		return dlFileThread != null && !dlFileThread.iExit;
	}

	public void Stop() {
		int ret;
		if (playState != STATE.STOP) {
			playState = STATE.STOP;
			if (mCallBack != null) {
				mCallBack.OnGetPlayState(playState);
			}

			StopDownload();
			StopDecode();
			if (dlVideoDecodeThread != null) {
				dlVideoDecodeThread.shutDownNow();
			}

			// ParseClose runs only once a download thread exists and the parser is not already
			// marked closed. Storing the result stops any further feeding.
			if (dlFileThread != null && dlFileThread.closeResult != 0) {
				ret = ParseClose(open_result);
				dlFileThread.closeResult = ret;
				if (ret == 0) {
					Log.d(TAG, "Stop: ParseClose success");
				} else {
					Log.e(TAG, "Stop: ParseClose error");
				}
			}
		}
	}

	/**
	 * Stop leaves playState at STOP, which is the only state in which Play acts.
	 */
	public void Replay() {
		Stop();
		Play();
	}
}
