/*
 * Contract between the PlayGlCore player and a frame source such as NewLiveSource or Mp4Source. A
 * source is set up with an InitParam variant that receives the core, started with a Play variant,
 * polled for video and audio frames and state codes, and controlled with Stop, Pause and Resume.
 * Abstract members are the two basic InitParam forms, Play(), Stop, Pause, Resume, the four frame
 * methods, the two state queries and GetConnectedType. Every other member has a default body that
 * does nothing or returns null, false, -1 or 0, so a source overrides only what it supports.
 */
package com.Player.Source;

import com.Player.Core.PlayGlCore;

import java.nio.ByteBuffer;

/**
 * 播放器的数据源 (实时流、录像回放、本地MP4)。播放器内核 PlayGlCore 通过它取音视频帧和控制设备。
 * 某个数据源做不到的设备功能用这里的默认实现: 返回失败值(-1 / null / false)或什么也不做。
 */
public interface SourceInterface {

	// ---------- 初始化 ----------
	/** 按设备号(ID、地址或连接参数JSON) */
	void InitParam(String deviceNo, int mediaStreamType, PlayGlCore core);

	/** 按设备号或文件路径 */
	void InitParam(String deviceNo, PlayGlCore core);

	/** 按地址 */
	default void InitParam(int iOemId, String sIp, int iPort, String sUserName, String sPassword, int iChNo,
			int iStreamType, int mediaStreamType, PlayGlCore core) {
	}

	/** 按P2P ID */
	default void InitParam(int iVendorId, String sDevId, String sUserName, String sPassword, int iChNo,
			int iStreamType, int mediaStreamType, PlayGlCore core) {
	}

	/** 演示设备 */
	default void InitParam(String sAddress, int iPort, String sUser, int iChannel, int iDeviceType, String sDemoName) {
	}

	// ---------- 播放 ----------
	boolean Play();

	/**
	 * Playback variants default to false, so a caller sees an unsupported mode the same way as a
	 * failed connection.
	 */
	default boolean Play(TVideoFile videofile) {
		return false;
	}

	default boolean PlayNextFile(TVideoFile videofile) {
		return false;
	}

	default boolean PlayAddress() {
		return false;
	}

	default boolean PlayAddress(TVideoFile videofile) {
		return false;
	}

	default boolean PlayTimeFile(TRecFileInfo recFile, TDateTime beginTime, TDateTime endTime) {
		return false;
	}

	default boolean PlayTimeFile(TDateTime beginTime, TDateTime endTime, int iPlayType) {
		return false;
	}

	default boolean PlayP2P() {
		return false;
	}

	default boolean PlayP2P(TVideoFile videofile) {
		return false;
	}

	default boolean PlayDemo() {
		return false;
	}

	default boolean PlayP2PDemo() {
		return false;
	}

	void Stop();

	void Pause();

	void Resume();

	// ---------- 帧 ----------
	TSourceFrame GetNextVideoFrame();

	/**
	 * In the shown sources, frame getters return null when no frame is ready or nothing is
	 * attached, and the counts return 0 when nothing is attached.
	 */
	int GetVideoFrameLeft();

	TSourceFrame GetNextAudioFrame();

	int GetAudioFrameLeft();

	// ---------- 状态 ----------
	/** 0 连接中, 1 播放中, 2 已停止, 3 连接失败, 6 暂停, -15 文件播放完 */
	int GetSourceState();

	/** 0 未连接, 1 连接中, 2 播放中, 3 连接失败, 4 已停止 */
	int GetCameraPlayState();

	String GetConnectedType();

	/**
	 * Duration and position default to 0. Mp4Source reports duration in seconds and position in
	 * milliseconds, while NewLiveSource reports duration in seconds and position as an
	 * epoch-second time.
	 */
	default int GetFileAllTime() {
		return 0;
	}

	default int GetPlayTimeFile_CurPlayPos() {
		return 0;
	}

	/**
	 * Mp4Source reads iType as whole seconds to seek to.
	 */
	default boolean SeekFilePos(int iType, int iCount) {
		return false;
	}

	default int Camera_PlayControl(int command, int param) {
		return -1;
	}

	/**
	 * Defaults to 0, the value Mp4Source returns on success, whereas most control defaults here
	 * return -1.
	 */
	default int ControlMp4PlaySpeed(int iSpeed) {
		return 0;
	}

	default int CtrlMediaStream(int iType, int iMediaType) {
		return -1;
	}

	// ---------- 云台 ----------
	default void SetPtz(int iOp, int iSpeed) {
	}

	/**
	 * PTZ commands and RequForceIFrame are void and do nothing by default.
	 */
	default void SetPtzEx(int iOp, int iSpeed) {
	}

	default void SetPtzEx(int iOp, int iSpeed, int dwType, int dwParm) {
	}

	default int SendOpenLockCmd(String nPassword) {
		return -1;
	}

	default void RequForceIFrame() {
	}

	// ---------- 对讲 ----------
	default int SendPPTAudio(ByteBuffer byteBuffer, int offset, int length) {
		// Talk calls default to -1; NewLiveSource returns the number of bytes sent.
		return -1;
	}

	default int StartPPtTalk(int iAudioType) {
		return -1;
	}

	default void StopPPtTalk() {
	}

	// ---------- 设备参数 ----------
	default TDevCodec CameraGetDevCodec() {
		// Device-parameter getters return null or -1 by default. Getters that fill a passed object
		// leave it untouched.
		return null;
	}

	default int CameraSetDevCodec(TDevCodec tDevCodec) {
		return -1;
	}

	default long CameraGetAlarmMotion(TAlarmMotionDetect tAlarmMotionDetect) {
		return -1;
	}

	default long CameraSetAlarmMotion(TAlarmMotionDetect tAlarmMotionDetect) {
		return -1;
	}

	default long CameraSetAlarmProbe(TAlarmProbe tAlarmProbe) {
		return -1;
	}

	default long CameraGetAlarmProbe(TAlarmProbe tAlarmProbe) {
		return -1;
	}

	default long CameraGetCameraParam(TCameraParam tCameraParam) {
		return -1;
	}

	default long CameraSetCameraParam(TCameraParam tCameraParam) {
		return -1;
	}

	default int CameraGetDevChNum() {
		return -1;
	}

	default int CameraSwitchChannel(int iChNo, int streamType) {
		return -1;
	}

	default TDevNodeInfor CameraQueryChInfo() {
		return null;
	}

	default long CameraGetCameraParamEx(int iChNo, TCameraParam tCameraParam) {
		return -1;
	}

	default long CameraGetAlarmProbeEx(int iChNo, TAlarmProbe tAlarmProbe) {
		return -1;
	}

	default long CameraGetAlarmMotionEx(int iChNo, TAlarmMotionDetect tAlarmMotionDetect) {
		return -1;
	}

	default long CameraSetAlarmMotionEx(TAlarmMotionDetect tAlarmMotionDetect) {
		return -1;
	}

	default long UMID_CameraGetAlarmMotionEx(int iChNo, TAlarmMotionDetect tAlarmMotionDetect) {
		return -1;
	}

	default long UMID_CameraGetAlarmProbeEx(int iChNo, TAlarmProbe tAlarmProbe) {
		return -1;
	}

	default long UMID_CameraSetAlarmProbeEx(int iChNo, TAlarmProbe tAlarmProbe) {
		return -1;
	}

	default TAlarmFrame CameraGetAlarmInfo() {
		return null;
	}

	default int CameraStartGetAlarmInfo() {
		return -1;
	}

	default int CameraStopGetAlarmInfo() {
		return -1;
	}

	/**
	 * List queries pair with the GetNext iterators that follow them; by default the query returns
	 * -1 and the iterator returns null.
	 */
	default int QueryChannleList(String sDevId) {
		return -1;
	}

	default TDevChannelInfo GetNextChannel() {
		return null;
	}

	default int QueryRecordTypeList(String sDevId) {
		return -1;
	}

	default TDevRecordType GetNextRecordType() {
		return null;
	}

	default int CameraCallCustomFuncQueryDevAlarmType(String sDevId) {
		return -1;
	}

	default TDevAlarmEvent Camera_GetNextAlarmType() {
		return null;
	}

	// ---------- 录像下载 ----------
	default int Down_CameraRecFileStartDown(String sRecFileName, TDateTime tFrom, TDateTime tTo) {
		// Starting a download defaults to 0 rather than -1, unlike the other download calls.
		return 0;
	}

	default void Down_CameraRecFileStopDown(int iDownloadId) {
	}

	default int Down_CameraRecFileQueryState(int iDownloadId) {
		return -1;
	}

	default int Down_CameraRecFileGetPercent(int iDownloadId) {
		return -1;
	}

	default byte[] Down_CameraRecFileGetFrame(int iDownloadId, int iDownloadID, TMediaFrameInfo tFrameInfo) {
		return null;
	}

	// ---------- 串口 ----------
	default int CameraSrc_ComOpen(int iBaudRate, int iComBits, int iStopBits, int iVerify, int iTimeout,
			int eOptions) {
		// Serial-port calls default to -1.
		return -1;
	}

	default int CameraSrc_ComClose(int iComPort, int iCh) {
		return -1;
	}

	default int CameraSrc_ComSendData(int iComPort, int iCh, byte[] tBuf, int nBufLen) {
		return -1;
	}

	// ---------- 科兰设备 ----------
	default int KlGetPowerState() {
		// Every Kl-prefixed control defaults to -1.
		return -1;
	}

	default int KlPowerOn() {
		return -1;
	}

	default int KlPowerOff() {
		return -1;
	}

	default int KlLedOn() {
		return -1;
	}

	default int KlLedOff() {
		return -1;
	}

	default int KlGetBatteryState() {
		return -1;
	}

	default int KlGetWorkState() {
		return -1;
	}

	default int KlSetMonitorMode(int workstate) {
		return -1;
	}

	default int KlSetWorkState(int workstate) {
		return -1;
	}

	default int KlSyncTime(TDateTime tdate) {
		return -1;
	}

	default int KlControlDirection(int direction) {
		return -1;
	}
}
