/*
 * PlayGlCore is a player core that picks a stream source from ServerType and the call's arguments,
 * connects it on a background thread, and renders what arrives through a DecodeGlDisplay bound to
 * a GLSurfaceView. Each Play entry sets Isopening, creates or reuses the display and the source,
 * then starts a worker that calls the source's connect method; on success the worker posts to
 * DecodeDisplayhandler, whose callback calls DecodeGlDisplay.Play and clears Isopening. Stop tears
 * down the display first and then the source. It holds a lock on the source while stopping it and
 * nulls both references. Most other methods forward to mSourceControl and return a fixed fallback
 * when no source exists. Alarm and parameter queries that take a device id build a separate
 * NewLiveSource and leave the playing one alone.
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Source.CustomIntface;
import com.Player.Source.LogOut;
import com.Player.Source.MEPacketQueue;
import com.Player.Source.Mp4Source;
import com.Player.Source.NewLiveSource;
import com.Player.Source.OnFrameListenter;
import com.Player.Source.OwspLiveSource;
import com.Player.Source.SourceInterface;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmProbe;
import com.Player.Source.TCameraParam;
import com.Player.Source.TCustomData;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevAlarmEvent;
import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevCodec;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordType;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TRecFileInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;
import com.Player.web.websocket.HardDecodeTools;
import com.Player.web.websocket.ImageUtils;
import com.stream.Mp4StreamParser;
import com.video.h264.DecodeGlDisplay;
import com.video.h264.LysH264Decode;
import com.valvilin.glDisplay.GlDisplayView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放器内核
 */
public class PlayGlCore {
	/**
	 * Set only through setmContext; none of the constructors store their context argument.
	 */
	public Context mContext;
    /**
     * Stays true until the first Stop; while it is true and no source exists, GetPlayerState
     * reports 0 instead of 2.
     */
    public  boolean firststate=true;
	/**
	 * Set true by every play entry and false by Stop.
	 */
	public boolean ThreadisTrue= false;
	
	/**
	 * The source currently in use, or null when idle; play entries replace it, and Stop
	 * synchronizes on it before stopping it and setting it to null.
	 */
	private SourceInterface mSourceControl = null;
	/**
	 * Guards against overlapping opens: a play entry that finds it true returns at once. It is
	 * cleared by the handler after Play, by a worker whose connect failed, or by an exception in
	 * the entry.
	 */
	private boolean Isopening=false;
	public TDevNodeInfor tDevNodeInfor;
	/**
	 * Constructed with 200 as its argument.
	 */
	public MEPacketQueue mPacketPPTaudio = new MEPacketQueue(200);
	/**
	 * StartPPTAudio maps 3 to the ADPCM codec id, 4 to the ADPCM_DJ id, and any other value,
	 * including the initial -1, to PCMA.
	 */
	public int audiotype=-1;
	/**
	 * Overwritten with the EncodeType of each frame returned by GetNextVideoFrame.
	 */
	public int videotype=0;
	public int SourceType=1;
	public boolean voicePause=false;
	public boolean IsPausing=false;
	public int audioppttype=0;
	public int framerate=6;
	/**
	 * Written by SetCurrentPlayTime, but GetCurrentPlayTime reads the display's clock rather than
	 * this field.
	 */
	public int CurrentPlayTime=0;
	/**
	 * Cached by GetFileAllTime and GetFileAllTime_Int from the source's total duration.
	 */
	public int AllFileTime=0;
	public int SeekTime=0;//seek 到到时间
	public int SeekTpye=2;//seek到类型目前不支持时间
	public String FilenamePrefix ="";//滚动截图文件前缀

	public boolean IsSnapPicture = false;
	public boolean IsSnapVideo = false;
	public boolean Isinplayback= false;  //断点续传时用武
	public boolean IsPPTaudio=false;
	public boolean DoublePPT=false;
	public String ALBUM_PATH = "/sdcard/snapshot/";
	public String VIDEO_PATH = "/sdcard/videorecord/";
	public String PictureName ="";
	/**
	 * GetFrameRate returns this field, not framerate above; this class assigns neither of them.
	 */
	public int FrameRate = 6;

    public String  DeviceNo;
    public String myAdrress;
    public String myPassword;
    public int myPort;
    public String myUsername;
    /**
     * Passed to every source InitParam call; CameraSwitchChannel(int) updates it after a
     * successful switch so later sources start on the new stream.
     */
    int MediaStreamType=1;//0/1
    public boolean isWriteMp4Data=false;//是否写入MP4数据到文件
    //0=CCHServer 1=OWSPServer 其他=Mp4
    public int ServerType=CCHSERVER;
    public String PlayerUrl = "";

    /**
     * Bytes of video counted in the current measuring window of GetNextVideoFrame.
     */
    public int VideoBitRate=0;
    /**
     * Last computed rate, VideoBitRate*8/4096 taken after a window of more than 4000 ms; Stop
     * resets it to 0.
     */
    public int FrameBitRate=0;
    /**
     * Timestamp of the previous GetNextVideoFrame call; 0 means a new window starts on the next
     * call.
     */
    public long LastCountTime=0;
    public long AVCountTime=0;// 4秒计算一次码率
    /**
     * Non-zero while a record-file download is active; 0 means none, and the download query
     * methods then return -1 or null.
     */
    public int iDownloadId = 0;
    public final static int CCHSERVER=0;
    public final static int OWSPSERVER=1;

    /**
     * Takes FMT_RGB565 (1) or FMT_RGBA32 (4) through SetFMT_RGB.
     */
    public int FMT_RGB=PlayGlCore.FMT_RGB565;//1 RGB565 4 RGBA32
    public static int FMT_RGB565=1;
    public static int FMT_RGBA32=4;
    public boolean PtzControling=false;
    private int PlayModel=0;//0 流模式，1 文件通道模式，直播也是0
    private GLSurfaceView ImageViewObj;
    private boolean OpenLog=false;
    /**
     * 按命令号排序
     */
    public static  final byte CORE_MD_STOP = 0;   //停止ptz控制
    public static  final byte CORE_ZOOMOUT    = 5;    //缩小
    public static  final byte CORE_ZOOMIN     = 6;    //放大
    public static  final byte CORE_FOCUSIN    = 7;    //焦距变大(拉近)
    public static  final byte CORE_FOCUSOUT   = 8;    //焦距变小(推远)
    public static  final byte CORE_MD_UP      = 9;    //向上移
    public static  final byte CORE_MD_DOWN    = 10;   //向下移
    public static  final byte CORE_MD_LEFT    = 11;   //向左移
    public static  final byte CORE_MD_RIGHT   = 12;   //向右移
    public static  final byte CORE_CircleIN   = 13;   //光圈扩大
    public static  final byte CORE_CircleOUT  = 14;   //光圈缩小
    public static  final byte CORE_UP_LEFT	  = 35; 
    public static  final byte CORE_UP_RIGHT	  = 36; 
    public static  final byte CORE_DOWN_LEFT  = 37; 
    public static  final byte CORE_DOWN_RIGHT = 38; 
    public static  final int CORE_Circle_PREEST = 39;

    
    /**
     * Audio types for talk audio.
     */
    public static final byte AUDIOPPT_PCM=0;
	public static final byte AUDIOPPT_G711A=1;
	public static  final byte AUDIOPPT_JUNJIADPCM=4;

	/**
	 * Codec ids handed to StartPPtTalk; StartPPTAudio chooses one from audiotype.
	 */
	public static final int NPC_D_MON_CODEC_ID_AUDIO_AAC = 20;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_PCMA = 21;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_PCMU = 22;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_ADPCM = 23;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_G726 = 24;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_AMRNB = 25;
	public static final int NPC_D_MON_CODEC_ID_AUDIO_ADPCM_DJ = 26;//军佳DPCM

	/**
	 * PTZ command codes for setting and clearing a preset.
	 */
	public static  final int NPC_D_MON_PTZ_CMD_SET_PRESET  = 0x000F;   // 设置预置点
	public static  final int NPC_D_MON_PTZ_CMD_CLE_PRESET  = 0x0010;   // 清除预置点

	public int PowerLeft=100;
	public int DeviceVersionNo=0;
	public String DeviceVersion="Unknow";
    
    public int PlayerSamplingRate=8000;//8000, 16000
    public int RecordSamplingRate=8000;//8000, 16000
    public int RecordVocSize=640;//160 320 640(20ms)
    public boolean isStop=false;
    public boolean isReady=true;
    public boolean isStoping=false;
    public boolean isStartAlarm=false;
    private boolean isAlarmming=false;
    public boolean iCustom =false;//客户是否定制
    /**
     * 是否科蓝设备
     */
    public boolean isKLPlay=false;
    //是否查询设备信息
    public  boolean isQueryDevInfo=false;
    public boolean bCleanLastView = true;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs PlayGlCore, so
	 * worker threads post here and DecodeGlDisplay.Play runs on that thread.
	 */
	Handler DecodeDisplayhandler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Stop may have nulled the display between the worker's post and this callback; in
            // that case only Isopening is cleared.
            if(DecodeGlDisplay!=null)
            {
                DecodeGlDisplay.Play();
				isStop=false;
				Isopening=false;
			}else{
				Isopening=false;
			}
			
            super.handleMessage(msg);
        }  	
    };
    /**
     * File for the file-based entries; the workers read this field when they run, not the argument
     * they were given.
     */
    public TVideoFile videofile;
    /**
     * Reset to false when the tmpPlay worker starts. While it is false, GetPlayerState turns
     * source state 1 into 5 and PlayCoreGetCameraPlayerState turns camera state 2 into 10.
     */
    public boolean isHaveVideodata=false;       //是否有视频数据
    /**
     * 20*60 = 1200 by default; replaced by SetVideorecordtime together with bcycle.
     */
    public int Videorecordtime=20*60;
    public boolean bcycle =false;
    public int DisplayMode=0;//1->自以适应 2->满屏显示，或者拉伸到满屏
    public int glYuvDisplayMode=0;
    public String TempVideoName="";
    long slowFrameTime=0;
    boolean isKLSetHighFrame=false;
    boolean isKLSetFrameing=false;
    /**
     * The field has the same name as its class, so inside this class DecodeGlDisplay.X means the
     * field, while new DecodeGlDisplay(...) means the type.
     */
    private  DecodeGlDisplay DecodeGlDisplay;
	OnFrameListenter onFrameListenter;

	/**
	 * None of the constructors keep the context; ServerType defaults to CCHSERVER unless the
	 * three-argument form sets it.
	 */
	public  PlayGlCore()
    {
        Log.i("PlayerCore", "new  PlayerCore   ");
    }  
    public PlayGlCore(Context context)
    {
        Log.i("PlayerCore", "new  PlayerCore   ");
    }
    public PlayGlCore(Context context,int servertype)
    {
    	ServerType=servertype;
    	Log.i("PlayerCore", "new  PlayerCore   ");
    }
    
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
    /**
     * Returns false while isStoping is set or the camera state is 1. Otherwise it stops any
     * current playback and starts a new one for DeviceNo.
     */
    public boolean Play()
    {
    	int state=PlayCoreGetCameraPlayerState();
    	if(isStoping||state==1){
    		//通知为正在停止
    		Log.d("isStoping", "isStoping  正在停止或者播放中。。。。。。"+isStoping+",state:"+state);
    		return false;
    	}
		// Stop runs first so the previous display and source are torn down and nulled before
		// tmpPlay builds new ones; with no source, Stop returns at once.
		Stop();
    	return tmpPlay();
    }
	/**
	 * 按当前设备号播放
	 * @return
	 */
	private boolean tmpPlay()
    {
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			// Cleared so GetConnectedType asks the new source instead of returning the previous
			// connection's type.
			connectType="";
			 isStop=false;
			 ThreadisTrue=true;
			// An existing display is reused, but after Play the Stop call has nulled it, so a
			// fresh one is built with the current onFrameListenter.
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			//显示预览截图
			if(glYuvDisplayMode==0&&!TextUtils.isEmpty(snapPath)&&new File(snapPath).exists()){
				Bitmap bitmap=BitmapFactory.decodeFile(snapPath);
				if(bitmap!=null){
					((GlDisplayView)ImageViewObj).displayView(ImageUtils.getYUVByBitmap(bitmap), bitmap.getWidth(), bitmap.getHeight());
				}
			}
			// For CCHSERVER an existing source is re-initialised and reused; the other server
			// types always get a new source.
			if(ServerType==CCHSERVER){
	    		if(mSourceControl==null){
	    		mSourceControl=new NewLiveSource();
	    		}
	    		mSourceControl.InitParam(DeviceNo, MediaStreamType,this);    		
	    	}else if(ServerType==OWSPSERVER){	
	    		mSourceControl=new OwspLiveSource();	
	    		mSourceControl.InitParam(DeviceNo,this);
	    	}else{				
				mSourceControl=new Mp4Source(MediaStreamType);
	    		mSourceControl.InitParam(DeviceNo,this);
			}
			// The connect call runs off the caller's thread, and the display is started only after
			// it reports success.
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					isHaveVideodata=false;
					if(mSourceControl!=null)
					{
						if(mSourceControl.Play())
						{
							// Channel info is fetched before the display starts so that
							// getStreamType and CameraSwitchChannel(int) have tDevNodeInfor to
							// work with.
							if(isQueryDevInfo){
								tDevNodeInfor=CameraQueryChInfo();
							}
							if(DecodeDisplayhandler!=null)
							{
								DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
							}
						}else{
							Isopening=false;
						}
					}
					// Isopening is cleared whatever the outcome; the handler clears it again once
					// Play has run.
					Isopening=false;				
				}}).start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
		
    }
	/**
	 * 播放文件
	 * @param videofile
	 * @return
	 */
	public synchronized boolean tmpPlay(TVideoFile videofile)
    {
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			this.videofile=videofile;			
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			// CCHSERVER re-initialises or creates a NewLiveSource. For other types, a new source
			// is built only when none exists, and an existing one keeps its earlier InitParam.
			if(ServerType==CCHSERVER){
	    		if(mSourceControl==null){
	    		mSourceControl=new NewLiveSource();
	    		}
	    		mSourceControl.InitParam(DeviceNo, MediaStreamType,this);
	    	}else if(mSourceControl==null){
	    		if(ServerType==OWSPSERVER){
	    			mSourceControl=new OwspLiveSource();
	    		}else{
	    			mSourceControl=new Mp4Source(MediaStreamType);
	    		}
	    		mSourceControl.InitParam(DeviceNo,this);
	    	}
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					// Reads PlayGlCore.this.videofile when the worker runs, so a later file call
					// can change what this worker plays.
					if(mSourceControl.Play(PlayGlCore.this.videofile))
					{
						if(DecodeDisplayhandler!=null)
						{
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());  
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
		
    }
    /**
     * Synchronized wrapper around tmpPlay(TVideoFile), with the same return values.
     */
    public synchronized boolean Play(TVideoFile videofile)
    {
    	return tmpPlay(videofile);
    }
    /**
     * Hands the next file to the current source on a new thread and returns false at once; it does
     * nothing when no source exists.
     */
    public synchronized boolean PlayNextFile(final  TVideoFile tmpvideofile){

		if(mSourceControl!=null){
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					mSourceControl.PlayNextFile(tmpvideofile);
				}}).start();

		}
    	return false;
	}

	/**
	 * Connects by address to play a file. A new NewLiveSource is built for CCHSERVER or when none
	 * exists; otherwise the existing source is reused with its earlier setup and these arguments
	 * are ignored.
	 */
	public synchronized boolean PlayAddress(int iOemId,String sIp,int iPort,String sUserName,String sPassword,int iChNo,int iStreamType ,TVideoFile videofile)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			this.videofile=videofile;			
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			if(ServerType==CCHSERVER||mSourceControl==null){		
	    		mSourceControl=new NewLiveSource();
				mSourceControl.InitParam(iOemId, sIp,iPort, sUserName, sPassword, iChNo, iStreamType, MediaStreamType,this);
	    	}			
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayAddress(PlayGlCore.this.videofile))
					{						
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());  
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}
	/**
	 * 播放指定时间的录像
	 * @param videofile包括文件名
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public synchronized boolean PlayTimeFile(TVideoFile videofile,TDateTime beginTime,TDateTime endTime)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			this.videofile=videofile;
			// Years and months are narrowed to short and the other parts to byte; values such as
			// 59 minutes or 31 days fit unchanged.
			this.videofile.syear=(short)beginTime.iYear;
			this.videofile.smonth=(short)beginTime.iMonth;
			this.videofile.sday=(byte)beginTime.iDay;
			this.videofile.shour=(byte)beginTime.iHour;
			this.videofile.sminute=(byte)beginTime.iMinute;
			this.videofile.ssecond=(byte)beginTime.iSecond;
			
			this.videofile.eyear=(short)endTime.iYear;
			this.videofile.emonth=(short)endTime.iMonth;
			this.videofile.eday=(byte)endTime.iDay;
			this.videofile.ehour=(byte)endTime.iHour;
			this.videofile.eminute=(byte)endTime.iMinute;
			this.videofile.esecond=(byte)endTime.iSecond;
			// A source in state 1 is stopped first; other states leave it in place until it is
			// replaced below.
			if(this.GetPlayerState()==1){
				this.Stop();
			}					
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			// Only CCHSERVER is handled, and here the source's PlayTimeFile runs on the caller's
			// thread rather than on a worker.
			if(ServerType==CCHSERVER){
	    		mSourceControl=new NewLiveSource();
	    		mSourceControl.InitParam(DeviceNo, MediaStreamType,this);
				// The copy sees the times just written, because videofile and this.videofile are
				// the same object.
				TRecFileInfo tmpvideofile=CopyVideoFile_2_RecFileInfo(videofile);
				if(mSourceControl.PlayTimeFile(tmpvideofile, beginTime, endTime))
				{
					if(DecodeDisplayhandler!=null)
					{
						DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());  
					}				
				}else{
					Isopening=false;
				}
	    	}else{
	    		Log.e("PlayerCore", "PlayTimeFile ServerType error.");
	    		Isopening=false;
	    	}
			// Returns false on every path, including success.
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}
	/**
	 * 通过地址连接服务器
	 * @param iOemId  设备区分版本号
	 * @param sIp  设备IP地址
	 * @param iPort  设备端口
	 * @param sUserName 设备用户名
	 * @param sPassword 设备密码
	 * @param iChNo 设备通道号，通常为0，不确定填写0
	 * @param iStreamType 流号，0为高清，1为低清
	 * @return
	 */
	public synchronized boolean PlayAddress(int iOemId,String sIp,int iPort ,String sUserName,String sPassword,int iChNo,int iStreamType)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(GetPlayerState()==1){
				Stop();
			}
			 isStop=false;
			 ThreadisTrue=true;
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}		
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			
    		mSourceControl=new NewLiveSource();
    		mSourceControl.InitParam(iOemId, sIp,iPort, sUserName, sPassword, iChNo, iStreamType, MediaStreamType,this);
    		
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayAddress())
					{
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());  
						}
						// Alarm pulling starts only after the connect succeeds; isAlarmming lets
						// Stop know it must issue the matching stop.
						if(isStartAlarm){
							isAlarmming=true;
							CameraStartGetAlarmInfo();
						}
						if (iCustom) {
							// Runs on the worker thread after the connect; sIp becomes the id in
							// the callback, and sUserName is what the queries are given.
							getCustomData(sIp, sUserName);
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}
	/**
	 * Connects through P2P with an explicit vendor id and always builds a new NewLiveSource.
	 */
	public synchronized boolean PlayP2P(int iNvsId,String sInitString,String sUserName,String sPassword,int iChNo,int iStreamType)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
    		mSourceControl=new NewLiveSource();
    		mSourceControl.InitParam(iNvsId, sInitString, sUserName, sPassword, iChNo, iStreamType,MediaStreamType,this);
    			
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayP2P())
					{
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());  
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}

	/**
	 * 根据uid连接服务器
	 * @param uId  服务器编号
	 * @param sUserName  登录设备的用户名
	 * @param sPassword  登录设备的密码
	 * @param iChNo  设备通道号，通常为0，不确定填写0
	 * @param iStreamType  流号，0为高清，1为低清
	 * @return
	 */
	public synchronized boolean PlayP2P(String uId ,String sUserName,String sPassword,int iChNo,int iStreamType){
		return PlayP2P(vendorID(uId), uId, sUserName, sPassword, iChNo, iStreamType);
	}

	/**
	 * Uses stream type 1.
	 */
	public synchronized boolean PlayP2P(String uId ,String sUserName,String sPassword,int iChNo,TVideoFile videoFile)
	{
		return PlayP2P(uId ,sUserName,sPassword,iChNo,1,videoFile);
	}

	/**
	 * P2P file playback. It builds a new source for CCHSERVER or when none exists; otherwise it
	 * reuses the current one without re-initialising it.
	 */
	public synchronized boolean PlayP2P(String uId ,String sUserName,String sPassword,int iChNo,int iStreamType,TVideoFile videoFile)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			this.videofile=videoFile;
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			if(ServerType==CCHSERVER||mSourceControl==null){
	    		mSourceControl=new NewLiveSource();
	    		mSourceControl.InitParam(vendorID(uId), uId, sUserName, sPassword, iChNo, iStreamType,MediaStreamType,this);
	    	}
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayP2P(videofile))
					{
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}

    /**
     * For CCHSERVER the demo arguments go to the source's demo InitParam, which is not given this
     * core. The other server types ignore the demo arguments and initialise from DeviceNo.
     */
    public synchronized boolean PlayDemo(String sAddress,int iPort,String sUser,int iChannel,int DeviceType,String sDemoName)
    {
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			if(ServerType==CCHSERVER){
	    		mSourceControl=new NewLiveSource();
	    		mSourceControl.InitParam( sAddress, iPort, sUser, iChannel, DeviceType, sDemoName);
	    	}else if(ServerType==OWSPSERVER){	
	    		mSourceControl=new OwspLiveSource();	
	    		mSourceControl.InitParam(DeviceNo,this);
	    	}else{				
				mSourceControl=new Mp4Source(MediaStreamType);
	    		mSourceControl.InitParam(DeviceNo,this);
			}
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayDemo())
					{
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());   
						}
					}else{
						Isopening=false;
					}
					
				}
			}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
    }
    /**
     * P2P演示播放
     * @param sAddress
     * @param iPort
     * @param sUser
     * @param iChannel
     * @param DeviceType 设备类型
     * @param sDemoName
     */
	public synchronized boolean PlayP2PDemo(String sAddress,int iPort,String sUser,int iChannel,int DeviceType,String sDemoName)
	{

		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(isStoping){
	    		//通知为正在停止
	    		Log.d("isStoping", "isStoping  正在停止中。。。。。。");
	    		return false;
	    	}
			 isStop=false;
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);
			if(ServerType==CCHSERVER){
	    		mSourceControl=new NewLiveSource();
	    		mSourceControl.InitParam( sAddress, iPort, sUser, iChannel, DeviceType, sDemoName);
	    	}else if(ServerType==OWSPSERVER){	
	    		mSourceControl=new OwspLiveSource();	
	    		mSourceControl.InitParam(DeviceNo,this);
	    	}else{				
				mSourceControl=new Mp4Source(MediaStreamType);
	    		mSourceControl.InitParam(DeviceNo,this);
			}
			// isStoping is checked again after the source is built; if it is now set, no worker is
			// started and false is returned.
			if(isStoping)
			{
				return false;
			}	
				
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayP2PDemo())
					{
						if(DecodeDisplayhandler!=null)
						{				
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());   	
						}
					}else{
						Isopening=false;
					}
					
				}
			}).start();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}
    /**
     * Call this before any DeviceNo-based play entry. The view is handed to each display through
     * SetParam and must be a GlDisplayView for the preview in tmpPlay.
     */
    public void InitParam(String deviceno,int mediastreamtype,GLSurfaceView objectimageview)
    {
    	DeviceNo=deviceno;
    	MediaStreamType=mediastreamtype;
    	ImageViewObj =objectimageview;
    }
    public int getMediaStreamType()
    {
    	return MediaStreamType;
    }
    public void setMediaStreamType(int mediastreamtype)
    {
    	MediaStreamType=mediastreamtype;
    }
    /**是否播放之前清空画面 **/
    public void SetbCleanLastView(boolean tmbCleanLastView)
    {
    	bCleanLastView=tmbCleanLastView;
    }
    /**
     * Returns 0 when no display exists, for example after Stop.
     */
    public long getDataCount(){
    	if(DecodeGlDisplay==null){
    		return 0;
    	}
    	return DecodeGlDisplay.getDataCount();
    }
    /**
     * Stops playback. When no source exists it returns at once and does nothing else, the display
     * included.
     */
    public  void Stop()
    {
		connectType="";
		//停止收包，关闭和服务器链接
        if(mSourceControl==null)
        {
        	return;
        }
        // The alarm stop runs on its own thread, so Stop does not wait for it; isAlarmming is
        // cleared straight away.
        if(isStartAlarm&&isAlarmming){
        	new Thread(){
        		public void run() {
    				CameraStopGetAlarmInfo();
        		};
        	}.start();
        	isAlarmming=false;
        }
        try 
        {
        	// From here on, GetPlayerState reports 2 rather than 0 while no source exists.
        	firststate=false;
        	ThreadisTrue=false;
			// The display is stopped and dropped before the source, and both references are nulled
			// so the next play entry builds fresh ones.
			if(DecodeGlDisplay!=null)
			{
				DecodeGlDisplay.Stop();
				DecodeGlDisplay=null;
			}
			if(mSourceControl!=null)
			{
				// The null check is repeated inside the lock, so a second concurrent Stop that
				// gets the lock after the first finds the field null and skips.
				synchronized (mSourceControl) {
					if(mSourceControl!=null){
						mSourceControl.Stop();
						isStop=true;
						mSourceControl=null;
						// The cached codec info belongs to the source being dropped.
						tDevCodec=null;
					}
				}
			}
			FrameBitRate=0;
		} catch (Exception e) {
			isStoping=false;
			e.printStackTrace();
		}
        // Nothing in this class sets isStoping to true; each Stop clears it, on the exception path
        // as well.
        isStoping=false;
    }

    public synchronized void  Realse()
    {
    }

    /**
     * IsPausing makes PlayCoreGetCameraPlayerState report 6 until Resume; without a source the
     * flag is not changed.
     */
    public void Pause()
    {
    	if(mSourceControl!=null)
    	{
    		mSourceControl.Pause();
    		IsPausing=true;
    	}
    }
    public void Resume()
    {
    	if(mSourceControl!=null)
    	{
    		mSourceControl.Resume();
    		IsPausing=false;
    	}
    }
    /**
     * The one-argument form clears PictureName, while the two-argument form sets it.
     */
    public   void SetAlbumPath(String pathName )
    {
    	ALBUM_PATH=pathName;
    	PictureName="";
    }
    public   void SetAlbumPath(String pathName,String fileName )
    {
    	ALBUM_PATH=pathName;
    	PictureName=fileName;
    }
    public   void SetVideoPath(String pathName )
    {
    	VIDEO_PATH=pathName;
    }
    public   void SetVideoPath(String pathName,String videoName)
    {
    	VIDEO_PATH=pathName;
    	TempVideoName=videoName;
    }
    public   void SetSnapPicture(boolean isSnap,String filenamePrefix )
    {
    	IsSnapPicture=isSnap;
    	FilenamePrefix=filenamePrefix;
    }
    public   void SetSnapPicture(boolean isSnap)
    {
    	IsSnapPicture=isSnap;
    }
    public boolean GetIsSnapPicture()
    {
    	return IsSnapPicture;
    }
    /**
     * When recording is switched on, a forced I-frame is requested from the source first; with no
     * source the request is skipped and the flag is still set.
     */
    public   void SetSnapVideo(boolean isSnap,String filenamePrefix )
    {
    	if(isSnap){
    		RequForceIFrame();
    	}
    	IsSnapVideo =isSnap;
    	FilenamePrefix=filenamePrefix;
    }
    public   void SetSnapVideo(boolean isSnap)
    {
    	if(isSnap){
    		RequForceIFrame();
    	}
    	IsSnapVideo=isSnap;
    }
    public boolean GetIsSnapVideo()
    {
    	return IsSnapVideo;
    }  
	/**
	 * After CORE_MD_STOP it waits 35 ms before clearing PtzControling; any other iOp sets it.
	 * Exceptions are printed and swallowed, and without a source nothing happens.
	 */
	public void SetPtz(int iOp,int iSpeed)
	{
		try {
			if(mSourceControl==null)
			{
				return;
			}
			mSourceControl.SetPtz(iOp,iSpeed);
			if(iOp==CORE_MD_STOP){
				//停止动作不进验证
				Thread.sleep(35);
				PtzControling=false;
			}else{
				PtzControling=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an extended PTZ command with dwType and dwParm both 0.
	 */
	public void SetPtzEx(int iOp,int iSpeed){
		SetPtzEx(iOp,iSpeed,0,0);
	}


	public void SetPtzEx(int iOp,int iSpeed,int dwType,int dwParm){
		try {
			if(mSourceControl==null)
			{
				return;
			}
			mSourceControl.SetPtzEx(iOp,iSpeed,dwType,dwParm);
			if(iOp==CORE_MD_STOP){
				//停止动作不进验证
				Thread.sleep(35);
				PtzControling=false;
			}else{
				PtzControling=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开锁--
	 * @param nPassword
	 * @return
	 */
	public int SendOpenLockCmd( String nPassword){
		try {
			if(mSourceControl==null)
			{
				return 0;
			}
			Thread.sleep(35);
			return mSourceControl.SendOpenLockCmd(nPassword);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
	/**
	 * Forwards to the source's two-argument SetPtzEx and, unlike SetPtz, leaves PtzControling
	 * untouched.
	 */
	public void SetDongJiControl(int iOp,int iSpeed)
    {
    	try {
    		if(mSourceControl==null)
        	{
    			return;
        	}
			mSourceControl.SetPtzEx(iOp, iSpeed);
		} catch (Exception e) {
			 e.printStackTrace();
		}
    	
    }
    public void RequForceIFrame()
    {
    	if(mSourceControl==null)
    	{
    		return;    		
    	}
    	mSourceControl.RequForceIFrame();
    }
    public int GetDongJiPowerLeft()
    {
    	return PowerLeft;
    }
    /**
     * Formats DeviceVersionNo as hundreds, tens and units: 123 gives "v1.2.3" and 1005 gives
     * "v10.0.5". When the number is 0 or less, the last string is returned, which starts as
     * "Unknow".
     */
    public String GetDongJiDeviceVersion()
    {
    	if(DeviceVersionNo>0)
    	{	
    		DeviceVersion="v"+DeviceVersionNo/100+"."+DeviceVersionNo%100/10+"."+DeviceVersionNo%10;
    	}
    	return DeviceVersion;
    }
    public void SetCurrentPlayTime(int CurrentPlayTime)
    {
    	this.CurrentPlayTime=CurrentPlayTime;
    }
    /**
     * Formats the display's clock, or 0 when no display exists; the CurrentPlayTime field is not
     * used.
     */
    public String GetCurrentPlayTime()
    {
    	if(DecodeGlDisplay!=null){
			return Utility.FormateTime(DecodeGlDisplay.GetCurrentPlayTime());
		}
		return Utility.FormateTime(0);
    }
    
    public int GetCurrentPlayTime_Int()
    {
    	if(DecodeGlDisplay!=null){
			return DecodeGlDisplay.GetCurrentPlayTime();
		}
		return 0;
    }
	public int GetCurrentTime_Int()
    {
    	if(DecodeGlDisplay!=null){
			return DecodeGlDisplay.getCurrentTime();
		}
		return 0;
    }
    /**
     * Passes the source's next video frame through and measures the rate. Bytes add to
     * VideoBitRate, and elapsed time adds to AVCountTime on every call, with or without a frame.
     * Once more than 4000 ms have gathered, FrameBitRate becomes bytes*8/4096: for example,
     * 2,000,000 bytes gives 16,000,000/4096 = 3906. The window then restarts.
     */
    public TSourceFrame GetNextVideoFrame()
    {
    	if(LastCountTime==0){ 
    		VideoBitRate=0;
    		LastCountTime=System.currentTimeMillis();
    	}
    	
    	TSourceFrame	tmpFrame = null;
    	if(mSourceControl!=null)
        {
    		tmpFrame=mSourceControl.GetNextVideoFrame();
    		if(tmpFrame!=null){
    			if(OpenLog){
					Log.d("tmpFrame.EncodeType", "tmpFrame.EncodeType:"+tmpFrame.EncodeType);
				}
    			videotype=tmpFrame.EncodeType;
    			VideoBitRate+=tmpFrame.iLen;
    			}
        }
    	AVCountTime+=System.currentTimeMillis()-LastCountTime;
    	LastCountTime=System.currentTimeMillis();
    	if(AVCountTime>4000){
    		FrameBitRate=VideoBitRate*8/4096;
    		// Zeroing LastCountTime makes the next call start a new window from its own timestamp.
    		LastCountTime=0;
    		VideoBitRate=0;
    		AVCountTime =0;
    	}
    	
    	return tmpFrame;
    }
    public int GetVideoFrameLeft()
	{
    	if(mSourceControl!=null)
        {
    		return mSourceControl.GetVideoFrameLeft();
        }
		return 0;
	}
 
    /**
     * Unlike the video path, audio frames are not counted toward the bitrate.
     */
    public TSourceFrame GetNextAudioFrame()
    {
    	if(mSourceControl!=null)
        {	
    		return mSourceControl.GetNextAudioFrame();
        }
    	
    	return null;
    }
    public int GetAudioFrameLeft()
	{
    	if(mSourceControl!=null)
        {
    		return mSourceControl.GetAudioFrameLeft();
        }
		return 0;
	}
    public void SetplayerSamplingRate(int playerSamplingRate){
    	PlayerSamplingRate=playerSamplingRate;
    }
    public void SetRecordSamplingRate(int recordSamplingRate){
    	RecordSamplingRate=recordSamplingRate;
    }
    public void SetRecordVocSize(int recordvocsize){
    	RecordVocSize=recordvocsize;
    }
    public void SetPPTAudioType(int audioType){
    	audioppttype=audioType;
    }
	/**
	 * This class does not fill it: CameraGetDevCodec does not store its result, and Stop sets the
	 * field to null.
	 */
	TDevCodec tDevCodec;
    /**
     * 设备获取设备编码配置信息
     * @return
     */
    public TDevCodec CameraGetDevCodec(){
		if(mSourceControl!=null)
        {
			return mSourceControl.CameraGetDevCodec();
        }
		return null;
	}

	/**
	 * 设置设备编码配置信息
	 * @param tDevCodec
	 * @return
	 */
	public int CameraSetDevCodec(TDevCodec tDevCodec){
		if(mSourceControl!=null)
		{
			return mSourceControl.CameraSetDevCodec(tDevCodec);
		}
		return -1;
	}
    public int GetPlayFrameRate()
    {
    	if(DecodeGlDisplay!=null) 
		{
    		return DecodeGlDisplay.GetPlayFrameRate();
    	}
    	return 0;
    }
	/**
	 * Cache for GetConnectedType, filled once the source reports a non-empty type; Stop and
	 * tmpPlay clear it.
	 */
	private String connectType="";
	public String GetConnectedType()
	{
		if(mSourceControl!=null)
		{
			if (TextUtils.isEmpty(connectType)) {
				connectType=mSourceControl.GetConnectedType();
			}
			
		}
		return connectType;
	}
    public int GetPlayFrameWidht()
    {
    	if(DecodeGlDisplay!=null)
		{
    		return DecodeGlDisplay.GetFrameWidth();
    	}
    	return 0;
    }
    public int GetPlayFrameHeight()
    {
    	if(DecodeGlDisplay!=null)
		{
    		return DecodeGlDisplay.GetFrameHeight();
    	}
    	return 0;
    }
    
    public int GetFrameRate()
    {
    	return FrameRate;
    }
    public int GetFrameBitRate()
    {
    	return FrameBitRate;
    }
    /**
     * AllFileTime is reset first, so with no source this formats 0. GetFileAllTime_Int instead
     * keeps the last cached value.
     */
    public String GetFileAllTime()
    {
    	AllFileTime =0;
    	if(mSourceControl!=null)
        {
        	AllFileTime=mSourceControl.GetFileAllTime();
        }
    	return Utility.FormateTime(AllFileTime);
    }
    public int GetFileAllTime_Int()
    {
    	if(mSourceControl!=null)
        {
    		AllFileTime=mSourceControl.GetFileAllTime();
        }
    	return AllFileTime;
    }
    public int GetPlayFile_CurPlayPos(){
    	if(mSourceControl==null)
        {
    		return 0;
        }
    	return mSourceControl.GetPlayTimeFile_CurPlayPos();
    }
    /**
     * Maps source state 1 to 5 until video data arrives. With no source it returns 0 before the
     * first Stop and 2 after it.
     */
    public  synchronized int GetPlayerState()
    {
    	if(mSourceControl!=null)
            {    
    			if(mSourceControl.GetSourceState()==1&&!isHaveVideodata){
    				return 5;
    			}
    			return mSourceControl.GetSourceState();
            }
    		else
    		{
    			if(firststate){
    				return 0;
    			}
    			//如果无资源，常规播放设备未准备好
				return 2;
    		}
    }
    /**
     * Checks in a fixed order: isStoping gives 7, isStop 4, IsPausing 6. Then the source's camera
     * state is read: 2 becomes 10 until video arrives, -201 and -222 become 0, and any other value
     * passes through. With no source it returns 0.
     */
    public synchronized int PlayCoreGetCameraPlayerState()
    {
    	if(isStoping){
    		return 7;
    	}
    	if(isStop){
    		return 4;
    	}
    	if(IsPausing)
    	{
    		return 6;
    	}
      	if(mSourceControl!=null)
        {
      		int state=mSourceControl.GetCameraPlayState();
      		if(state==2&&!isHaveVideodata){
      			return 10;
      		}
      		if(state==-201||state==-222){
     			return 0;
    		}
      		return state;
        }
    	return 0;
    }

    /**
     * When ServerType is 100, the display clock is also set to iType*1000, so 30 becomes 30000.
     * Without a source the method returns false.
     */
    public boolean SeekFilePos(int iType,int iCount)
    {
    	if(mSourceControl!=null)
        {
    		boolean tmpresult = mSourceControl.SeekFilePos(iType, iCount);
    		if(DecodeGlDisplay!=null&&ServerType==100){
    			DecodeGlDisplay.SetCurrentPlayTime(iType*1000);
    		}
    		return tmpresult;
    	}
    	return false;
    }

	/**
	 * 回放控制
	 * @param command 控制类型
	 * @param param 控制参数
	 * @return  < 0失败
	 */
	public int CameraPlayControl(int command,int param){
		if(mSourceControl!=null)
		{
			return mSourceControl.Camera_PlayControl(command, param);
		}
		return -1;
	}

    public void SetSeekTime(int iSeekTime)
    {
    	SeekTime=iSeekTime;
    }
    public int GetSeekTime()
    {
    	return SeekTime;
    }
    public void SetPlayModel(int  iPlayModel)
    {
    	PlayModel=iPlayModel;
    }
    public void SetDisplayMode(int  displayMode)
    {
    	DisplayMode=displayMode;
    }
    public int  GetPlayModel()
    {
    	return PlayModel;
    }
    public void SetPPtMode(boolean  doublePPt)
    {
    	DoublePPT=doublePPt;
    }
    /**
     * Also switches the native decoder log, passing 1 for on and 0 for off.
     */
    public void SetOpenLog(boolean openLog){
    	OpenLog=openLog;
    	LysH264Decode.openFFmpegLog(OpenLog?1:0);
    }
    public boolean GetOpenLog(){
    	return OpenLog;
    }

 
    public void SetFMT_RGB(int fmt_RGB)
    {
    	FMT_RGB=fmt_RGB;
    }
   
 

    /**
     * Positive results from the source collapse to 1; zero and negative values pass through; -1
     * means no source.
     */
    public int SendPPTAudio(ByteBuffer byteBuffer,int offset,int length)
    {
    	if(mSourceControl!=null)
        {
    		int ret=mSourceControl.SendPPTAudio(byteBuffer, offset, length);
    		if(ret>0){
    			return 1;
    		}
    		return ret;
    		
        }
    	return -1;
    }
    
    public boolean GetIsPPT()
    {
    	return IsPPTaudio;
    }
    public boolean GetIsVoicePause()
    {
    	return voicePause;
    }
    
    /**
     * CloseAudio sends type 0 and OpenAudio sends type 1, both with media type 1; voicePause is
     * set whatever the call returns, including -22 when no source exists.
     */
    public void CloseAudio()
    {
    	PlayCtrlMediaStream(0, 1);
    	voicePause=true;
    }
    public void OpenAudio()
    {
    	PlayCtrlMediaStream(1, 1);
    	 voicePause=false;
    }
   
    /**
     * Returns 1 as soon as the thread is started, before the device has answered. IsPPTaudio is
     * set at once and cleared if StartPPtTalk returns 0 or less. It returns -1 when no source
     * exists, leaving IsPPTaudio true.
     */
    public int StartPPTAudio()
    {    	
    	IsPPTaudio=true;
		LogOut.d("StartPPTAudio", "StartPPTAudio .........00000000000000\n");
		if(mSourceControl!=null)
		{
			new Thread(){
				public void run() {
					int iPPtAudioType = NPC_D_MON_CODEC_ID_AUDIO_PCMA;
		    		if(audiotype==3){
						iPPtAudioType=NPC_D_MON_CODEC_ID_AUDIO_ADPCM;
					}else if (audiotype==4) {
						iPPtAudioType=NPC_D_MON_CODEC_ID_AUDIO_ADPCM_DJ;
					}	
		    		long time1=System.currentTimeMillis();
		    		LogOut.d("StartPPTAudio", "StartPPTAudio ....1111111111....." +iPPtAudioType);
					int startPPtRet = mSourceControl.StartPPtTalk(iPPtAudioType);
					LogOut.d("StartPPTAudio", "StartPPTAudio  startPPtRet="+startPPtRet+",coast time="+(System.currentTimeMillis()-time1));
					if (startPPtRet <= 0) {
						IsPPTaudio=false;
						return;
					}
					// Microphone capture starts only after the device has accepted the talk
					// session.
					if(DecodeGlDisplay!=null)
					{
						DecodeGlDisplay.StartRecordAudio();
					}
				};
			}.start();
			LogOut.d("StartPPTAudio", "StartPPTAudio sucess.........\n"  );
			return 1;
        }
		LogOut.d("StartPPTAudio", "StartPPTAudio .........fail 3333\n");
		return -1;
    }
    /**
     * The talk session is stopped on the source before capture stops on the display; IsPPTaudio is
     * cleared even without a source.
     */
    public void StopPPTAudio()
    {
    	if(mSourceControl!=null)
        {
			mSourceControl.StopPPtTalk();
        }
    	IsPPTaudio=false;
    	if(DecodeGlDisplay!=null)
		{
			DecodeGlDisplay.StopRecordAudio();
    	}
    }
    /**
     * Returns -22 when no source exists.
     */
    public int PlayCtrlMediaStream(int iType,int iMediaType){
    	if(mSourceControl!=null)
        {
			return mSourceControl.CtrlMediaStream(iType,iMediaType);
        }
    	return -22;
    }
    //远程录像文件下载接口，成功返回0，失败返回1
    public int PlayerCore_CameraRecFileStartDown(String sRecFileName ,TDateTime tFrom,TDateTime tTo)
    {
    	if(iDownloadId!=0&&mSourceControl!=null)
         {
    		mSourceControl.Down_CameraRecFileStopDown(iDownloadId);
    		iDownloadId=0;
         }
    	// For CCHSERVER, a new NewLiveSource set up from DeviceNo becomes mSourceControl for the
    	// download; other server types use the existing source.
    	if(ServerType==CCHSERVER){
    		mSourceControl=new NewLiveSource();
    		mSourceControl.InitParam(DeviceNo, MediaStreamType,this);
    	}
    	if(mSourceControl==null)
      	{
      		return 333;
      	}
        //返回下载ID，ID != 0 下载成功，ID == 0 下载失败
        iDownloadId=mSourceControl.Down_CameraRecFileStartDown(sRecFileName, tFrom, tTo);
        if(iDownloadId==0)
        {
        	return 1;
        }
        return 0;
    }

    //停止录像文件下载、回放
    public void PlayerCore_CameraRecFileStopDown()
    {
    	if(mSourceControl==null)
     	{
    		return;
     	}
    	if(iDownloadId==0)
        {
   		return;
        }
    	mSourceControl.Down_CameraRecFileStopDown(iDownloadId);
    	mSourceControl=null;
    }
    //查询录像文件下载状态
    public  int PlayerCore_CameraRecFileQueryState()
    {
    	if(mSourceControl==null)
     	{
    		return -333;
     	}
    	if(iDownloadId==0)
        {
   		return -1;
        }
    	return mSourceControl.Down_CameraRecFileQueryState(iDownloadId);
    }
    //查询录像文件下载进度
    public int PlayerCore_CameraRecFileGetPercent()
    {
    	if(mSourceControl==null)
     	{
    		return -333;
     	}
    	if(iDownloadId==0)
        {
   		return -1;
        }
    	return mSourceControl.Down_CameraRecFileGetPercent(iDownloadId);
    }
    //获取视频帧
    public  byte[] PlayerCore_CameraRecFileGetFrame(int iDownloadID,TMediaFrameInfo tFrameInfo)
    {
    	if(mSourceControl==null)
     	{
    		return null;
     	}
    	if(iDownloadId==0)
        {
   		return null;
        }
    	return mSourceControl.Down_CameraRecFileGetFrame(iDownloadId, iDownloadID, tFrameInfo);
    }
    /**
     * Copies field by field with no checks, so videofile must not be null.
     */
    public TRecFileInfo CopyVideoFile_2_RecFileInfo(TVideoFile videofile)
	{
		TRecFileInfo tmpVideofile=new TRecFileInfo();
		tmpVideofile.iEndDay=videofile.eday;
		tmpVideofile.iEndHour=videofile.ehour;
		tmpVideofile.iEndMonth=videofile.emonth;
		tmpVideofile.iEndMinute=videofile.eminute;
		tmpVideofile.iEndSecond=videofile.esecond;
		tmpVideofile.iEndYear=videofile.eyear;
		tmpVideofile.sFileName=videofile.FileName;
		tmpVideofile.iFileSize=videofile.nFileSize;
		tmpVideofile.iFileType=videofile.nFileType;
		tmpVideofile.iParam1=videofile.nParam1;
		tmpVideofile.iParam2=videofile.nParam2;
		tmpVideofile.iBeginDay=videofile.sday;
		tmpVideofile.iBeginHour=videofile.shour;
		tmpVideofile.iBeginMinute=videofile.sminute;
		tmpVideofile.iBeginMonth=videofile.smonth;
		tmpVideofile.iBeginSecond=videofile.ssecond;
		tmpVideofile.iBeginYear=videofile.syear;
		
		return tmpVideofile;
	}

    /**
     * 串口接口
     * @param iBaudRate
     * @param iComBits
     * @param iStopBits
     * @param iVerify
     * @param iTimeout
     * @param eOptions
     * @return
     */
    public  int CameraPlayerCore_ComOpen(int iBaudRate,int iComBits,int iStopBits,int iVerify,int iTimeout,int eOptions)
    {
    	if(mSourceControl==null)
        {
        	return 150;
        }
    	return mSourceControl.CameraSrc_ComOpen(iBaudRate, iComBits, iStopBits, iVerify, iTimeout, eOptions);
    }

    public  int 	CameraPlayerCore_ComClose(int iComPort,int iCh)
    {
    	if(mSourceControl==null)
        {
        	return 150;
        }
    	return mSourceControl.CameraSrc_ComClose(iComPort, iCh);
    }
    /**
     * 串口写数据
     * @param iComPort
     * @param iCh
     * @param tBuf
     * @param nBufLen
     * @return
     */
    public 	int CameraPlayerCore_ComSendData(int iComPort,int iCh,byte[] tBuf,int nBufLen)
    {
    	if(mSourceControl==null)
        {
        	return 150;
        }
    	return mSourceControl.CameraSrc_ComSendData(iComPort, iCh, tBuf, nBufLen);
    }
    /**
     * mp4模式播放倍数控制
     * @param
     * @return
     */
    public int ControlMp4PlaySpeed(int iSpeed)
    {
    	if(mSourceControl!=null){
			return mSourceControl.ControlMp4PlaySpeed(iSpeed);
		}
    	return 0;
    }
    /**
     * 获取Mp4文件基本信息
     * @param
     * @return
     */
    public TMp4FileInfo GetMp4FileInfo(String path){
    	Mp4StreamParser mp4Parser= new Mp4StreamParser();
    	if(mp4Parser!=null)
    	{
    		Log.e("GetMp4FileInfo", "GetMp4FileInfo is "+path);
    		return mp4Parser.GetMp4FileInfo(path);
    	}
    	return null;		
    }
    /**
     * 获取远程移动报警参数
     * @param devceNo
     * @param tAlarmMotionDetect
     * @return
     */
    public long CameraGetAlarmMotion(String devceNo,TAlarmMotionDetect tAlarmMotionDetect){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);
		return source.CameraGetAlarmMotion(tAlarmMotionDetect);
    }
    /**
     * 设置远程外部探头报警参数
     * @param devceNo
     * @param tAlarmProbe
     * @return
     */
    public long CameraSetAlarmProbe(String devceNo,TAlarmProbe tAlarmProbe){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);

		return source.CameraSetAlarmProbe(tAlarmProbe);
    }
    /**
     * 获取远程外部探头报警参数
     * @param devceNo
     * @param tAlarmProbe
     * @return
     */
    public long CameraGetAlarmProbe(String devceNo,TAlarmProbe tAlarmProbe){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);

		return source.CameraGetAlarmProbe(tAlarmProbe);
    }

    /**
     * 设置远程移动报警参数
     * @param devceNo
     * @param tAlarmMotionDetect
     * @return
     */
    public long CameraSetAlarmMotion(String devceNo,TAlarmMotionDetect tAlarmMotionDetect){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);
		return source.CameraSetAlarmMotion(tAlarmMotionDetect);
    }
    /**
     * 获取远程参数
     * @param devceNo
     * @param tCameraParam
     * @return
     */
    public long CameraGetCameraParam(String devceNo,TCameraParam tCameraParam){
    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);
		return source.CameraGetCameraParam(tCameraParam);
    }

    /**
     * 设置远程参数
     * @param devceNo
     * @param tCameraParam
     * @return
     */
    public long CameraSetCameraParam(String devceNo,TCameraParam tCameraParam){
    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType,this);
		return source.CameraSetCameraParam(tCameraParam);
    }
	/**
	 * 远程获取设备最大通道数，单通道设备支持该接口返回1,0或者负数则该设备不支持
	 * @param iOemId 设备区分版本号
	 * @param sIp IP地址
	 * @param iPort 端口
	 * @param sUserName 用户名
	 * @param sPassword 密码
	 * @param iChNo 通道号
	 * @param iStreamType 流号
	 * @return
	 */
    public int CameraGetDevChNum(int iOemId,String sIp,int iPort,String sUserName,String sPassword,int iChNo,int iStreamType){

		// Builds a separate address-based source; per the method's own doc, 1 means a
		// single-channel device and 0 or less means not supported.
		SourceInterface source=new NewLiveSource();
		source.InitParam(iOemId, sIp,iPort, sUserName, sPassword, iChNo, iStreamType, MediaStreamType,this);
		return source.CameraGetDevChNum();
    }
	/**
	 * 该方式播放当前的录像文件
	 * @param tPlayBeginTime 开始查询文件时间
	 * @param tPlayEndTime 结束查询文件时间
	 * @param iPlayType 播放类型 0平常播放方式 1回放方式 2间隔抽帧回放方式
	 * @return
	 */
	public synchronized boolean PlayTimeFile(final TDateTime tPlayBeginTime,final TDateTime tPlayEndTime,final int iPlayType){
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(GetPlayerState()==1){
				Stop();
			}
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);

			if(ServerType==CCHSERVER){
	    		mSourceControl=new NewLiveSource();
	    		mSourceControl.InitParam(DeviceNo, MediaStreamType,this);
	    	}else{
	    		Log.e("PlayerCore", "PlayTimeFile ServerType error.");
	    		Isopening=false;
	    		return false;
	    	}
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayTimeFile(tPlayBeginTime, tPlayEndTime,iPlayType))
					{
						if(DecodeDisplayhandler!=null)
						{
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
						}
					}else{
						Isopening=false;
					}
					
				}}).start();
			
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}

	}
	/**
	 * 该方式播放当前的录像文件
	 * @param iOemId
	 * @param sIp
	 * @param iPort
	 * @param sUserName
	 * @param sPassword
	 * @param iChNo
	 * @param tPlayBeginTime
	 * @param tPlayEndTime
	 * @param iPlayType
	 * @return
	 */
	public synchronized boolean PlayTimeFile(final int iOemId,final String sIp,final int iPort ,final String sUserName,final String sPassword,final int iChNo,final TDateTime tPlayBeginTime,final TDateTime tPlayEndTime,final int iPlayType)
	{
		try {
			if(Isopening)
			{
				return true;
			}
			Isopening=true;
			if(GetPlayerState()==1){
				Stop();
			}
			 ThreadisTrue=true;
			if(DecodeGlDisplay==null){
				DecodeGlDisplay=new DecodeGlDisplay(onFrameListenter);
			}
			DecodeGlDisplay.SetParam(this, ImageViewObj);

			if(ServerType==CCHSERVER){
				mSourceControl=new NewLiveSource();
	    		// Stream type -1 is passed when initialising this time-based source.
	    		mSourceControl.InitParam(iOemId, sIp,iPort, sUserName, sPassword, iChNo, -1, MediaStreamType,this);
	    	}else{
	    		Log.e("PlayerCore", "PlayTimeFile ServerType error.");
	    		Isopening=false;
	    		return false;
	    	}
			new Thread(new Runnable(){
				@Override
				public synchronized void run() {
					if(mSourceControl.PlayTimeFile(tPlayBeginTime, tPlayEndTime,iPlayType))
					{
						if(DecodeDisplayhandler!=null)
						{
							DecodeDisplayhandler.sendMessage(DecodeDisplayhandler.obtainMessage());
						}
					}else{
						Isopening=false;
					}
					
				}}).start();

			
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Isopening=false;
			return false;
		}
	}
	
	/**
	 * 远程通道切换码流，仅在播放中有效
	 * @param iChNo 通道号
	 * @param streamType 通道码流
	 * @return  <0失败
	 */
	public int CameraSwitchChannel(int iChNo,int streamType){
		if(mSourceControl!=null&&PlayCoreGetCameraPlayerState()==2){
			Log.d("CameraSwitchChannel", iChNo+"->CameraSwitchChannel:"+streamType);
			return mSourceControl.CameraSwitchChannel(iChNo, streamType);
		}
		return -1;
	}
	/**
	 * Returns -1 unless a source exists and tDevNodeInfor has been filled, which in this class
	 * happens only in tmpPlay when isQueryDevInfo is set.
	 */
	public int getStreamType(){
		if (mSourceControl!=null&&tDevNodeInfor!=null) {
			return tDevNodeInfor.streamtype;
		}
		return -1;
	}
	/**
	 * Returns 1 whenever a source and node info exist, even if the switch itself fails. Only a
	 * result of 0 records the new stream type in tDevNodeInfor and MediaStreamType.
	 */
	public int CameraSwitchChannel(int streamtype){
		if (mSourceControl!=null&&tDevNodeInfor!=null) {
			if (CameraSwitchChannel(tDevNodeInfor.iChNo, streamtype)==0) {
				tDevNodeInfor.streamtype=streamtype;
				MediaStreamType=tDevNodeInfor.streamtype;
			}
			return 1;
		}
		return -1;
	}
			
	public TDevNodeInfor CameraQueryChInfo(){
		if (mSourceControl!=null) {
			return mSourceControl.CameraQueryChInfo();
		}
		return null;
	}
	/**
	 * 获取远程参数
	 * @param iChNo 通道号
	 * @param devceNo
	 * @param tCameraParam
	 * @return
	 */
	public long CameraGetCameraParamEx(int iChNo,String devceNo,TCameraParam tCameraParam){
    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType, this);
		return source.CameraGetCameraParamEx(iChNo, tCameraParam);
    }
    /**
     *	获取远程外部探头报警参数
     * @param iChNo 通道号
     * @param devceNo
     * @param tAlarmProbe
     * @return
     */
    public long CameraGetAlarmProbeEx(int iChNo,String devceNo,TAlarmProbe tAlarmProbe){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType, this);

		return source.CameraGetAlarmProbeEx(iChNo, tAlarmProbe);
    }
    /**
	 * 获取远程移动报警参数
	 * @param iChNo 通道号
	 * @param devceNo
	 * @param tAlarmMotionDetect
	 * @return
	 */
    public long CameraGetAlarmMotionEx(int iChNo,String devceNo,TAlarmMotionDetect tAlarmMotionDetect){

    	SourceInterface source=new NewLiveSource();
		source.InitParam(devceNo, MediaStreamType, this);
		return source.CameraGetAlarmMotionEx(iChNo, tAlarmMotionDetect);
    }
    /**
     * The id-based variants derive the vendor id with vendorID and use stream type 1.
     */
    public long CameraSetAlarmMotion(String sDevId,String sUserName,String sPassword,final int iChNo,TAlarmMotionDetect tAlarmMotionDetect){
    	SourceInterface source=new NewLiveSource();
    	
		source.InitParam(vendorID(sDevId), sDevId, sUserName, sPassword, iChNo, 1, MediaStreamType,this);
		return source.CameraSetAlarmMotionEx( tAlarmMotionDetect);
    }
    public long CameraGetAlarmMotionEx(String sDevId,String sUserName,String sPassword,final int iChNo,TAlarmMotionDetect tAlarmMotionDetect){
    	SourceInterface source=new NewLiveSource();
    	
		source.InitParam(vendorID(sDevId), sDevId, sUserName, sPassword, iChNo, 1, MediaStreamType,this);
		return source.UMID_CameraGetAlarmMotionEx(iChNo, tAlarmMotionDetect);
    }
    /**
     * 获取由sDevId制定云服务器设备ID  报警探头参数
     * @param sDevId
     * @param sUserName
     * @param sPassword
     * @param iChNo
     * @param tAlarmProbe
     * @return
     */
    public long CameraGetAlarmProbeEx(String sDevId,String sUserName,String sPassword,final int iChNo,TAlarmProbe tAlarmProbe){
    	SourceInterface source=new NewLiveSource();
    	
		source.InitParam(vendorID(sDevId), sDevId, sUserName, sPassword, iChNo, 1, MediaStreamType,this);
		return source.UMID_CameraGetAlarmProbeEx(iChNo, tAlarmProbe);
    }
    /**
     * 设置由sDevId制定云服务器设备ID 报警探头参数
     * @param sDevId
     * @param sUserName
     * @param sPassword
     * @param iChNo
     * @param tAlarmProbe
     * @return
     */
    public long CameraSetAlarmProbeEx(String sDevId,String sUserName,String sPassword,final int iChNo,TAlarmProbe tAlarmProbe){
    	SourceInterface source=new NewLiveSource();
    	
		source.InitParam(vendorID(sDevId), sDevId, sUserName, sPassword, iChNo, 1, MediaStreamType,this);
		return source.UMID_CameraSetAlarmProbeEx(iChNo, tAlarmProbe);
    }

    /**
     * A 16-character id gives HZXM. Otherwise the first two characters are compared with "xm" in
     * any letter case: "XM12345" gives HZXM and "ab123" gives UMSP. Other ids must be at least two
     * characters long, or substring throws.
     */
    int vendorID(String sDevId){
    	if (sDevId.length()==16) {
			return Constants.NPC_D_MON_VENDOR_ID_HZXM;
		}
    	String prefix=sDevId.substring(0, 2);
    	if (prefix.contains("xm")||prefix.contains("XM")||prefix.contains("Xm")||prefix.contains("xM")) {
    		return Constants.NPC_D_MON_VENDOR_ID_HZXM;
		}
    	return Constants.NPC_D_MON_VENDOR_ID_UMSP;
    }
	/**
	 * 手动获取设备的报警信息
	 * @return 如果找到下一条告警信息返回TAlarmFrame，否则返回空
	 */
	public TAlarmFrame CameraGetAlarmInfo(){
		if (mSourceControl!=null) {
			return mSourceControl.CameraGetAlarmInfo();
		}
		return null;
	}

	/**
	 * 开始获取设备的报警信息
	 * @return
	 */
	public int CameraStartGetAlarmInfo(){
		if (mSourceControl!=null) {
			return mSourceControl.CameraStartGetAlarmInfo();
		}
		return -1;
	}

	/**
	 * 停止设备的报警信息
	 * @return
	 */
	public int CameraStopGetAlarmInfo(){

		if (mSourceControl!=null) {
			return mSourceControl.CameraStopGetAlarmInfo();
		}
		return -1;
	}
	/**
	 * 查询通道号列表
	 * @return 0成功，其他值获取通道列表错误
	 */
	public int QueryChannleList(String sDevId){
		if (mSourceControl!=null) {
			return mSourceControl.QueryChannleList(sDevId);
		}
		return -1;
	}

	/**
	 * 获取下一条查询到到通道号信息
	 * @return 返回成功DevChannelInfo，否则返回空（DevChannelInfo）
	 */
	public TDevChannelInfo GetNextChannel(){
		if (mSourceControl!=null) {
			return mSourceControl.GetNextChannel();
		}
		return null;

	}
	/**
	 * 查询录像类型列表
	 * @return 0成功，其他值查询录像类型列表错误
	 */
	public int QueryRecordTypeList(String sDevId){
		if (mSourceControl!=null) {
			return mSourceControl.QueryRecordTypeList(sDevId);
		}
		return -1;

	}
	/**
	 * 获取下一条查询到到录像类型通道号信息
	 * @return 返回成功RecordType，否则返回空（RecordType）
	 */
	public TDevRecordType GetNextRecordType(){
		if (mSourceControl!=null) {
			return mSourceControl.GetNextRecordType();
		}
		return null;
	}

	/**
	 * 查询设备告警类型
	 * @return 0成功，其他值查询设备告警类型失败
	 */
	public int CameraCallCustomFuncQueryDevAlarmType(String sDevId){
		if (mSourceControl!=null) {
			return mSourceControl.CameraCallCustomFuncQueryDevAlarmType(sDevId);
		}
		return -1;
	}

	/**
	 * 获取下一条查询到到告警名称,只能在查询成功后调用
	 * @return 返回成功AlarmName，否则返回空（AlarmName）
	 */
	public TDevAlarmEvent Camera_GetNextAlarmType(){
		if (mSourceControl!=null) {
			return mSourceControl.Camera_GetNextAlarmType();
		}
		return null;
	}
	/**
	 * Receives the result of getCustomData; when it is unset, the collected data is dropped.
	 */
	CustomIntface customIntface;
	/**
	 * 设置定制内容回调
	 * @param customIntface
	 */
	public void setCustomCallback(CustomIntface customIntface){
		this.customIntface=customIntface;
	}
	//查询自定义数据
	private  void getCustomData(String sDevId,String sUserName){
		List<TDevChannelInfo> DevChannelInfos=new ArrayList<>();
		List<TDevRecordType> tDevRecordTypes=new ArrayList<>();
		List<TDevAlarmEvent> tDevAlarmEvents=new ArrayList<>();
		if (QueryChannleList(sUserName)==0) {
			while (true) {
				TDevChannelInfo tDevChannelInfo = GetNextChannel();
				if (tDevChannelInfo==null) {
					break;
				}
				DevChannelInfos.add(TDevChannelInfo.copy(tDevChannelInfo));
				Log.d("getCustomData", "GetNextChannel:获取通道信息:"+tDevChannelInfo.sDevName);
			}
		}else{
			Log.d("getCustomData", "getCustomData:获取通道信息失败");
			return;
		}
		if (QueryRecordTypeList(sUserName)==0) {
			while (true) {
				TDevRecordType tDevRecordType = GetNextRecordType();
				if (tDevRecordType==null) {
					break;
				}
				tDevRecordTypes.add(TDevRecordType.copy(tDevRecordType));
				Log.d("getCustomData", "GetNextRecordType:获取录像类型"+tDevRecordType.name);
			}
		}else{
			Log.d("getCustomData", "getCustomData:获取录像类型失败");
			return;
		}
		if (CameraCallCustomFuncQueryDevAlarmType(sUserName)==0) {
			while (true) {
				TDevAlarmEvent tDevAlarmEvent = Camera_GetNextAlarmType();
				if (tDevAlarmEvent==null) {
					break;
				}
				Log.d("getCustomData", "Camera_GetNextAlarmType:获取报警类型"+tDevAlarmEvent.alarmName);
				tDevAlarmEvents.add(TDevAlarmEvent.copy(tDevAlarmEvent));
			}
		}else{
			Log.d("getCustomData", "getCustomData:获取报警类型失败");
			return;
		}

		TCustomData tCustomData=new TCustomData();
		tCustomData.tDevChannelInfo=DevChannelInfos;
		tCustomData.tDevAlarmEvent=tDevAlarmEvents;
		tCustomData.tDevRecordType=tDevRecordTypes;
		if (customIntface!=null) {
			customIntface.CallBack(sDevId,tCustomData);
		}
	}

	/**
	 * 科兰设备获取状态
	 * @return
	 */
	public int KlGetPowerState(){
		if (mSourceControl!=null) {
			return mSourceControl.KlGetPowerState();
		}
		return -1;
	}

	/**
	 * 科兰设备电机开机
	 * @return
	 */
	public int KlPowerOn(){
		if (mSourceControl!=null) {
			return mSourceControl.KlPowerOn();
		}
		return -1;
	}

	/**
	 * 科兰设备电机关机
	 * @return
	 */
	public int KlPowerOff(){
		if (mSourceControl!=null) {
			return mSourceControl.KlPowerOff();
		}
		return -1;
	}

	/**
	 * 科兰设备红外打开
	 * @return
	 */
	public int KlLedOn(){
		if (mSourceControl!=null) {
			return mSourceControl.KlLedOn();
		}
		return -1;
	}
	/**
	 * 科兰设备红外关闭
	 * @return
	 */
	public int KlLedOff(){
		if (mSourceControl!=null) {
			return mSourceControl.KlLedOff();
		}
		return -1;
	}
	/**
	 * 科兰设备获取电池、电量、状态
	 * @return
	 */
	public int KlGetBatteryState(){
		if (mSourceControl!=null) {
			return mSourceControl.KlGetBatteryState();
		}
		return -1;
	}

	/**
	 * 科兰设备获取工作模式
	 * @return （0 ~ 2）
	 */
	public int KlGetWorkState(){
		if (mSourceControl!=null) {
			return mSourceControl.KlGetWorkState();
		}
		return -1;
	}

	/**
	 * 科兰设备设置记录模式
	 * @param workstate（0 ~ 2）
	 * @return
	 */
	public int KlSetMonitorMode(int workstate){
		if (mSourceControl!=null) {
			return mSourceControl.KlSetMonitorMode(workstate);
		}
		return -1;
	}

	/**
	 * 科兰设备设置工作模式
	 * @param workstate（0 ~ 2）
	 * @return
	 */
	public int KlSetWorkState(int workstate){
		if (mSourceControl!=null) {
			return mSourceControl.KlSetWorkState(workstate);
		}
		return -1;
	}
	/**
	 * 科兰设备同步时间
	 * @param tdate
	 * @return
	 */
	public int KlSyncTime(TDateTime tdate){
		if (mSourceControl!=null) {
			return mSourceControl.KlSyncTime(tdate);
		}
		return -1;
	}

	/**
	 * 科兰设备方向控制
	 * @param direction 0->停止
	 *                  1->左
	 *                  2->上
	 *                  3->右
	 *                  4->下
	 * @return
	 */
	public int KlControlDirection(int direction){
		if (mSourceControl!=null) {
			return mSourceControl.KlControlDirection(direction);
		}
		return -1;
	}

	/**
	 * 设置录像模式
	 * @param videorecordtime 录像打包时间
	 * @param bycycle 是否循环录像
	 * @return 是否支持
	 */
	public int SetVideorecordtime(int videorecordtime,boolean bycycle){
		Videorecordtime=videorecordtime;
		bcycle=bycycle;
		return 1;
	}

	public OnFrameListenter getOnFrameListenter() {
		return onFrameListenter;
	}

	/**
	 * Also updates a live display; displays built later receive the listener through their
	 * constructor.
	 */
	public void setOnFrameListenter(OnFrameListenter onFrameListenter) {
		this.onFrameListenter = onFrameListenter;
		if(DecodeGlDisplay!=null){
			DecodeGlDisplay.onFrameListenter = onFrameListenter;
		}
	}
	/**
	 * Always returns 0; getStreamType, in lower case, is the one that reads node info.
	 */
	public int GetStreamType(){
		return 0;
	}
	public void setProgress(int onProgress) {
		
	}

	private boolean isHardwareDecode=false;
	/**
	 * Path of an image that tmpPlay decodes and shows while the connection opens.
	 */
	public   void setPreSnap(String path)
	{
		this.snapPath=path;

	}
	private String snapPath="";
	public boolean isHardwareDecode() {
		return isHardwareDecode;
	}
	/**
	 * The interface is stored only when enabling, so disabling keeps any interface set earlier.
	 */
	public void setHardwareDecode(boolean hardwareDecode,HardDecodeTools.SupportHardDecodeInterface supportHardDecodeInterface) {
		isHardwareDecode = hardwareDecode;
		if(isHardwareDecode){
			this.supportHardDecodeInterface= supportHardDecodeInterface;
		}
	}

	public HardDecodeTools.SupportHardDecodeInterface supportHardDecodeInterface;
	ReentrantLock lock=new ReentrantLock();
}
