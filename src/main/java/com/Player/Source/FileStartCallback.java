package com.Player.Source;

public class FileStartCallback {
    public int	in_iMediaType; // 帧类型
    public byte[] in_pBuffer; // 帧数据
    public int	in_dwBufLen; // 数据长度
    public int	in_dwTimestamp; // 时间戳
    
    
    public int	iAudioChNum; // 音频通道数
    public int	iAudioSampleRate; // 音频采样率
    public int	iAudioBitRate; // 音频码率
    public int	iAudioCodecId; // 音频解码
    
    public int	iVideoCodecId; // 视频解码
    public int	iVideoBitRate; // 视频码率
    public int	iVideoFrameRate; // 视频帧率
    public int	iVideoWidth; // 分辨率
    public int	iVideoHeight;
	public FileStartCallback() {
		super();
		
	}
	
	
	
}
