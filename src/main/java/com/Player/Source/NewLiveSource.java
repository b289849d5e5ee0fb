/*
 * Frame source that reaches a device through PlayerClient. Each InitParam variant only records a
 * device key (an ID or "address:port"), optional credentials, channel, stream and a connection
 * label. Every Play variant ends in connect(), which looks the key up with PlayerClient.findCamera
 * and keeps the returned Camera. Frame, talk, PTZ and info calls then use that Camera until Stop
 * clears it. Playback variants also store begin and end times in epoch seconds, from which
 * duration and position are derived. Motion settings live in a static map keyed by Camera and
 * shared by all instances.
 */
package com.Player.Source;

import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerClient.Camera;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 实时流和录像回放的数据源: 经 P2P 客户端库(PlayerClient)连上设备, 从设备取音视频帧。
 * 设备号可以是设备ID(UMID)、地址、"地址:端口"或连接参数JSON; 带用户名密码的连接方式要核对用户名密码。
 */
public class NewLiveSource implements SourceInterface {
	/** 设备上的移动侦测设置(设置后读回的就是它) */
	private static final Map<Camera, TAlarmMotionDetect> motionSettings = new WeakHashMap<Camera, TAlarmMotionDetect>();

	/**
	 * Key given to PlayerClient.findCamera: the device number as passed, or "address:port" built
	 * by the address-based InitParam variants.
	 */
	protected String deviceKey;
	protected String userName;
	protected String password;
	protected int channel;
	protected int streamType;
	protected PlayGlCore core;
	protected String connectedType = "";
	protected Camera camera;
	/**
	 * Volatile so a state written by one thread is seen by others polling it; both fields start at
	 * 0.
	 */
	private volatile int sourceState = 0;
	private volatile int cameraState = 0;
	/**
	 * When false, GetNextAudioFrame still consumes frames but returns null.
	 */
	private boolean audioOpen = true;
	private boolean talking = false;
	/** 录像回放: 开始时间(秒, 1970起)和已取出的帧数 */
	private long playBeginTime = 0;
	/**
	 * Epoch seconds, like playBeginTime; both start at 0 and are set only by the playback calls.
	 */
	private long playEndTime = 0;
	private int playedFrames = 0;

	public NewLiveSource() {
	}

	@Override
	public void InitParam(String deviceNo, int mediaStreamType, PlayGlCore core) {
		deviceKey = deviceNo;
		streamType = mediaStreamType;
		this.core = core;
		connectedType = "P2P";
	}

	@Override
	public void InitParam(String deviceNo, PlayGlCore core) {
		// The media stream type defaults to 1 here.
		InitParam(deviceNo, 1, core);
	}

	@Override
	public void InitParam(int iOemId, String sIp, int iPort, String sUserName, String sPassword, int iChNo,
			int iStreamType, int mediaStreamType, PlayGlCore core) {
		// The credentials are kept, so connect() checks them against the camera found under
		// "address:port".
		deviceKey = sIp + ":" + iPort;
		userName = sUserName;
		password = sPassword;
		channel = iChNo;
		streamType = iStreamType;
		this.core = core;
		connectedType = "Direct";
	}

	@Override
	public void InitParam(int iVendorId, String sDevId, String sUserName, String sPassword, int iChNo,
			int iStreamType, int mediaStreamType, PlayGlCore core) {
		deviceKey = sDevId;
		userName = sUserName;
		password = sPassword;
		channel = iChNo;
		streamType = iStreamType;
		this.core = core;
		connectedType = "P2P";
	}

	@Override
	public void InitParam(String sAddress, int iPort, String sUser, int iChannel, int iDeviceType, String sDemoName) {
		// No password is stored here, so whenever sUser is non-null, connect() compares the
		// camera's password with the empty string. core is not set by this variant.
		deviceKey = sAddress + ":" + iPort;
		userName = sUser;
		channel = iChannel;
		connectedType = "Demo";
	}

	/** 连接设备: 找到设备且用户名密码(若给了)正确则为播放中 */
	protected boolean connect() {
		// States start as connecting (0 and 1) and end either as failed (3 and 3) or as playing (1
		// and 2).
		sourceState = 0;
		cameraState = 1;
		Camera c = PlayerClient.findCamera(deviceKey);
		// Credentials are checked only when a user name was given, and a null password matches
		// only an empty camera password. A mismatch is treated like an unknown device.
		if (c != null && userName != null && (!userName.equals(c.user)
				|| !(password == null ? "" : password).equals(c.password))) {
			c = null;
		}
		// Channels are 0-based: a camera with 4 channels accepts 0 to 3.
		if (c != null && channel >= c.channels) {
			c = null;
		}
		if (c == null) {
			sourceState = 3;
			cameraState = 3;
			return false;
		}
		// camera is replaced only on success; a failed connect leaves the earlier one in place.
		camera = c;
		sourceState = 1;
		cameraState = 2;
		return true;
	}

	@Override
	public boolean Play() {
		return connect();
	}

	@Override
	public boolean Play(TVideoFile videofile) {
		// A null file keeps the previously stored playback window and frame count.
		if (videofile != null) {
			playBeginTime = seconds(videofile.syear, videofile.smonth, videofile.sday, videofile.shour,
					videofile.sminute, videofile.ssecond);
			playEndTime = seconds(videofile.eyear, videofile.emonth, videofile.eday, videofile.ehour,
					videofile.eminute, videofile.esecond);
			playedFrames = 0;
		}
		return connect();
	}

	@Override
	public boolean PlayNextFile(TVideoFile videofile) {
		return Play(videofile);
	}

	@Override
	public boolean PlayAddress() {
		return connect();
	}

	@Override
	public boolean PlayAddress(TVideoFile videofile) {
		return Play(videofile);
	}

	@Override
	public boolean PlayTimeFile(TRecFileInfo recFile, TDateTime beginTime, TDateTime endTime) {
		return PlayTimeFile(beginTime, endTime, 0);
	}

	@Override
	public boolean PlayTimeFile(TDateTime beginTime, TDateTime endTime, int iPlayType) {
		// Resetting the frame count makes the reported position restart at beginTime.
		playBeginTime = seconds(beginTime.iYear, beginTime.iMonth, beginTime.iDay, beginTime.iHour, beginTime.iMinute,
				beginTime.iSecond);
		playEndTime = seconds(endTime.iYear, endTime.iMonth, endTime.iDay, endTime.iHour, endTime.iMinute,
				endTime.iSecond);
		playedFrames = 0;
		return connect();
	}

	@Override
	public boolean PlayP2P() {
		return connect();
	}

	@Override
	public boolean PlayP2P(TVideoFile videofile) {
		return videofile == null ? connect() : Play(videofile);
	}

	@Override
	public boolean PlayDemo() {
		return connect();
	}

	@Override
	public boolean PlayP2PDemo() {
		return connect();
	}

	@Override
	public void Stop() {
		// Dropping the Camera makes the frame getters return null and GetConnectedType return an
		// empty string.
		camera = null;
		talking = false;
		sourceState = 2;
		cameraState = 4;
	}

	@Override
	public void Pause() {
		// State 6 makes both frame getters return null without reading from the camera.
		if (camera != null) {
			sourceState = 6;
		}
	}

	@Override
	public void Resume() {
		// Sets the playing state whenever a camera is attached, whether or not a pause came first.
		if (camera != null) {
			sourceState = 1;
		}
	}

	@Override
	public TSourceFrame GetNextVideoFrame() {
		// Reads the field once, so a concurrent Stop can't null it between the check and the call.
		Camera c = camera;
		if (c == null || sourceState == 6) {
			return null;
		}
		TSourceFrame f = c.nextVideoFrame();
		if (f != null) {
			// Each delivered frame advances the position computed in GetPlayTimeFile_CurPlayPos.
			playedFrames++;
		}
		return f;
	}

	@Override
	public int GetVideoFrameLeft() {
		Camera c = camera;
		return c == null ? 0 : c.videoFramesLeft();
	}

	@Override
	public TSourceFrame GetNextAudioFrame() {
		Camera c = camera;
		if (c == null || sourceState == 6) {
			return null;
		}
		// The frame is taken even when audio is off and then dropped, so the camera's audio queue
		// keeps draining while muted.
		TSourceFrame f = c.nextAudioFrame();
		return audioOpen ? f : null;
	}

	@Override
	public int GetAudioFrameLeft() {
		Camera c = camera;
		return c == null ? 0 : c.audioFramesLeft();
	}

	@Override
	public int GetSourceState() {
		return sourceState;
	}

	@Override
	public int GetCameraPlayState() {
		return cameraState;
	}

	@Override
	public String GetConnectedType() {
		return camera == null ? "" : connectedType;
	}

	/** 回放的总时长, 秒 */
	@Override
	public int GetFileAllTime() {
		// Clamped at 0 when the end precedes the start.
		return (int) Math.max(0, playEndTime - playBeginTime);
	}

	/** 回放到的时刻(秒, 1970起): 开始时间加上已取出的帧按帧率折算的秒数 */
	@Override
	public int GetPlayTimeFile_CurPlayPos() {
		if (playBeginTime == 0) {
			return 0;
		}
		// One second passes per FrameRate frames, using integer division: 250 frames at 25 fps add
		// 10 s, and 260 frames still add 10 s. Without a core or a positive rate, 1 fps is
		// assumed.
		int fps = core != null && core.FrameRate > 0 ? core.FrameRate : 1;
		return (int) (playBeginTime + playedFrames / fps);
	}

	/** iType 1 打开 0 关闭; iMediaType 1 音频 */
	@Override
	public int CtrlMediaStream(int iType, int iMediaType) {
		// The audio flag is stored even with no camera attached, though -1 is returned then.
		if (iMediaType == 1) {
			audioOpen = iType == 1;
		}
		return camera == null ? -1 : 0;
	}

	@Override
	public int StartPPtTalk(int iAudioType) {
		// Talk state depends only on a camera being attached: 1 when started, -1 otherwise.
		talking = camera != null;
		return talking ? 1 : -1;
	}

	/** 对讲的声音发给设备 */
	@Override
	public int SendPPTAudio(ByteBuffer byteBuffer, int offset, int length) {
		Camera c = camera;
		if (!talking || c == null) {
			return -1;
		}
		byte[] voice = new byte[length];
		// The duplicate has its own position, so the caller's buffer position is not moved. get
		// throws BufferUnderflowException if fewer than length bytes follow offset.
		ByteBuffer b = byteBuffer.duplicate();
		b.position(offset);
		b.get(voice);
		// Returns length after handing the bytes to the camera's talk stream.
		c.talk.write(voice, 0, length);
		return length;
	}

	/** 云台命令(iOp, 0 为停止)和速度发给设备 */
	@Override
	public void SetPtz(int iOp, int iSpeed) {
		Camera c = camera;
		if (c != null) {
			c.ptz(iOp, iSpeed);
		}
	}

	@Override
	public void SetPtzEx(int iOp, int iSpeed) {
		// Both SetPtzEx variants forward only the operation and speed.
		SetPtz(iOp, iSpeed);
	}

	@Override
	public void SetPtzEx(int iOp, int iSpeed, int dwType, int dwParm) {
		SetPtz(iOp, iSpeed);
	}

	@Override
	public void StopPPtTalk() {
		talking = false;
	}

	@Override
	public int CameraGetDevChNum() {
		// Reconnects first, which resets both states and may switch cameras, before returning the
		// channel count.
		return connect() ? camera.channels : -1;
	}

	@Override
	public int CameraSwitchChannel(int iChNo, int streamType) {
		// Only the stored channel and stream type change; the connection is not rebuilt.
		if (camera == null || iChNo >= camera.channels) {
			return -1;
		}
		channel = iChNo;
		this.streamType = streamType;
		return 0;
	}

	@Override
	public TDevNodeInfor CameraQueryChInfo() {
		// Snapshot of the camera's identity and credentials plus the channel and stream this
		// source currently holds.
		Camera c = camera;
		if (c == null) {
			return null;
		}
		TDevNodeInfor info = new TDevNodeInfor();
		info.sNodeName = c.name;
		info.dwVendorId = c.vendor;
		info.pDevId = c.id;
		info.pAddress = c.address;
		info.devport = c.port;
		info.pDevUser = c.user;
		info.pDevPwd = c.password;
		info.iChNo = channel;
		info.streamtype = streamType;
		return info;
	}

	@Override
	public long CameraGetAlarmMotion(TAlarmMotionDetect t) {
		// Connecting also updates the play states. If nothing was saved for this camera, t is left
		// unchanged and 0 is still returned.
		if (!connect()) {
			return -1;
		}
		// WeakHashMap isn't synchronized and the map is shared by every instance, so each access
		// locks it.
		synchronized (motionSettings) {
			TAlarmMotionDetect m = motionSettings.get(camera);
			if (m != null) {
				t.iLevel = m.iLevel;
				t.bIfEnable = m.bIfEnable;
				t.bFuncEnable_Region = m.bFuncEnable_Region;
			}
		}
		return 0;
	}

	@Override
	public long CameraSetAlarmMotion(TAlarmMotionDetect t) {
		if (!connect()) {
			return -1;
		}
		// A copy of the three fields is stored, so later changes to t don't alter what is read
		// back.
		TAlarmMotionDetect m = new TAlarmMotionDetect();
		m.iLevel = t.iLevel;
		m.bIfEnable = t.bIfEnable;
		m.bFuncEnable_Region = t.bFuncEnable_Region;
		synchronized (motionSettings) {
			motionSettings.put(camera, m);
		}
		return 0;
	}

	@Override
	public long CameraGetAlarmMotionEx(int iChNo, TAlarmMotionDetect t) {
		// The channel argument is not passed on, so all channels of a camera share one motion
		// setting.
		return CameraGetAlarmMotion(t);
	}

	@Override
	public long CameraSetAlarmMotionEx(TAlarmMotionDetect t) {
		return CameraSetAlarmMotion(t);
	}

	@Override
	public long UMID_CameraGetAlarmMotionEx(int iChNo, TAlarmMotionDetect t) {
		return CameraGetAlarmMotion(t);
	}

	private static long seconds(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The 1-based month is shifted to Calendar's 0-based field; clear() zeroes the
		// milliseconds, and the local time zone applies.
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis() / 1000;
	}
}
