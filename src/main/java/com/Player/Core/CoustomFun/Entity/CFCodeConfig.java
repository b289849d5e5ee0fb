/*
 * Serializable bag of public fields for the audio and video encoding settings of a channel. The
 * fields come in two parallel sets, prefixed M_ and S_, with the same layout. Callers fill and
 * read the fields directly, and nothing here checks or links their values.
 */
package com.Player.Core.CoustomFun.Entity;

import java.io.Serializable;
import java.util.List;

public class CFCodeConfig implements Serializable {
	private static final long serialVersionUID = 6486412332232782850L;
	public int  Channel;
	public int  Chan_Num;

	public int  M_Audio_CodecId;   //音频编码ID
	public int  M_Audio_Enable;
	public int  M_Audio_BitRate;
	public int  M_Audio_SampleRate;

	/**
	 * Defaults to null, because the class never creates this list itself.
	 */
	public List<Integer>  M_Resolution_List;
	public int  M_Video_Resolution;
	public int  M_Video_CodecId;    //视频编码ID
	public int  M_Video_BitRateControl;
	public int  M_Video_Quality;
	public int  M_Video_BitRate;
	public int  M_Video_FrameRate;
	public int  M_Video_GOP;
	public int  M_Video_MaxFrameRate;  //帧率

	
	
	
	public int  S_Audio_CodecId;
	public int  S_Audio_Enable;
	public int  S_Audio_BitRate;
	public int  S_Audio_SampleRate;

	/**
	 * Also null until a caller assigns a list.
	 */
	public List<Integer>   S_Resolution_List;
	public int  S_Video_Resolution;
	public int  S_Video_CodecId;
	public int  S_Video_BitRateControl;
	public int  S_Video_Quality;
	public int  S_Video_BitRate;
	public int  S_Video_FrameRate;
	public int  S_Video_GOP;
	public int  S_Video_MaxFrameRate;
	
}
