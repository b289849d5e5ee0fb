/*
 * Plays a local MP4 recording through PlayerCore in an image view, with play/pause, snapshot and
 * back buttons and a seek bar. onCreate reads the file name from the launching Intent, and
 * InitView sets up the player and starts playback. A background thread then polls the player state
 * once a second and posts it to MyHandler on the main thread. The handler refreshes the button,
 * time label and seek bar, and stops or restarts the player on error codes. Seeking pauses the
 * player while the thumb is dragged; a worker thread then jumps to the chosen second and resumes
 * behind a modal progress dialog.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Belnolia.entity.Config;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.Utility;
import com.ZalreMex.R;
import com.Player.Core.PlayerCore;
import com.Player.Source.TMp4FileInfo;

public class AcVideoPlayback extends Activity {
	private PlayerCore player;
	private boolean IsinPlayerView = true;
	public String CompanyID = ""; 
	private ImageView imgVod;
	private ImageButton btnPlay, btn_snap;
	private Button btnBack;
	private TextView tvProgress;
	private RelativeLayout rlTitle;
	private boolean isShowInfo = true;
	private SeekBar sbProgress;
	private String fileName;
	/**
	 * Length of the file in whole seconds, also used as the seek bar maximum; stays 0 when the
	 * file info cannot be read.
	 */
	private int fileTime = 0; 
	private TMp4FileInfo tmpMp4FileInfo;
	
	/**
	 * Dialog id shared by showDialog, dismissDialog and onCreateDialog while a seek is running.
	 */
	private static final int PDSEEKING = 2; 
	/**
	 * Target position in seconds picked on the seek bar; written on the main thread and read by
	 * SeekThread.
	 */
	private int playTimeSev = 0;
	private MyHandler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayback);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent it=getIntent();
		fileName = it.getStringExtra("fileName");
		InitView();
		handler=new MyHandler();
		// Started only after handler exists, because the polling thread posts to it on every tick.
		new ShowStateInfoThread().start(); 
	}
	public void InitView()
	{
		 imgVod=(ImageView)findViewById(R.id.imgLive);
		 tvProgress = (TextView)findViewById(R.id.tvState);
		 rlTitle=(RelativeLayout)findViewById(R.id.title_layout);
		 OnControlClick onControlClick=new OnControlClick();
		 btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		 btnPlay.setOnClickListener(onControlClick);
		 btn_snap = (ImageButton) findViewById(R.id.btn_snap);
		 btn_snap.setOnClickListener(onControlClick);
		 btnBack = (Button)findViewById(R.id.back_btn);
		 btnBack.setOnClickListener(onControlClick);
		 // The player renders into imgVod; InitParam must come before Play, and Play() repeats it
		 // when restarting from the stopped state.
		 player = new PlayerCore(this, 100); 
		 player.InitParam(fileName, 0, imgVod);
		 
		 System.out.println("MP4 fileName is "+fileName);
		 tmpMp4FileInfo = player.GetMp4FileInfo(fileName);
		 if (tmpMp4FileInfo != null) {
			 System.out.println(player.GetCurrentPlayTime()+"信息:帧"+tmpMp4FileInfo.fps+",长度"+tmpMp4FileInfo.totaltime+",宽"+tmpMp4FileInfo.width+"x高"+tmpMp4FileInfo.height);
		}
		 player.Play();
		 // totaltime is in milliseconds, e.g. 125400 gives 125, so the seek bar runs 0..125 with
		 // one step per second.
		 fileTime = tmpMp4FileInfo != null ? tmpMp4FileInfo.totaltime/1000 : 0;
		 sbProgress = (SeekBar)this.findViewById(R.id.sbProgressNew);
		 sbProgress.setMax(fileTime);
		 sbProgress.setOnSeekBarChangeListener(new OnSeekBarChange());
	}
	
	/**
	 * Stops, waits 100 ms on the calling thread, then calls Play(); because the player is stopped
	 * by then, Play() reopens the file from the beginning.
	 */
	public void Reconnect()
	{
		if(player != null)
		{
			Stop();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace(); 
			}
			Play(); 
			System.out.println("重新连接");
		}
	}
	// Player states: 1 = playing, 2 = stopped, 6 = paused
	public void Pause()
	{
		// Already paused, so the pause is not issued a second time.
		if(player.GetPlayerState()==6)
		{
			return;
		}
		player.Pause();
		btnPlay.setImageResource(R.drawable.btn_play_normal);
	}
	/**
	 * Handles three cases: already playing does nothing, paused resumes at the current position,
	 * and any other state reopens the file at offset 0 and plays.
	 */
	public void Play() 
	{
		if(player.GetPlayerState()==1)
		{
			return;
		} 
		if(player.GetPlayerState()==6)
		{
			player.Resume();
			btnPlay.setImageResource(R.drawable.btn_pause);
			return;
		}
		
		if(player.GetPlayerState()!=1)
		{
			btnPlay.setImageResource(R.drawable.btn_pause);
			player.InitParam(fileName, 0, imgVod);
			player.Play();
		}
		System.out.println("-------------播放-----------------");
	}
	
	public void Stop() 
	{
		if(player.GetPlayerState()==2 )
		{
			return;
		}
		 player.Stop();
		 // Resets the label to 00:00:00 over the total length.
		 tvProgress.setText(getTotalTime(0)+"/" +getTotalTime(fileTime));
		 btnPlay.setImageResource(R.drawable.btn_play_normal);
		System.out.println("-------------停止-----------------");
	}
	
	public class OnControlClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPlay:
				// A stopped or paused player starts or resumes playback; any other state pauses,
				// so the button toggles.
				if(player.GetPlayerState()==2)
				{
					Play();
				}
				else if(player.IsPausing)
				{
					Play();
				}
				else
				{
					Pause();
				}
				break;
			case R.id.btn_snap:
				try {
					setSnap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.back_btn:
				finish();
				break;
			} 
		}
	}
	
	private void openOptionsDialog(String info) {
		new AlertDialog.Builder(this)
				.setMessage(info)
				.setPositiveButton(getResources().getString(R.string.positive),
						new DialogInterface.OnClickListener() { 
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("Changel", "横屏" + newConfig);
			imgVod.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			rlTitle.setVisibility(View.GONE);
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		} else {
			Log.d("Changel", "竖屏" + newConfig);
			imgVod.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
			rlTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * Checks that storage is available and the album directory exists, showing a toast and
	 * returning on either failure, then points the player at that directory and turns on its
	 * snapshot flag.
	 */
	private void setSnap() throws Exception { 
		if(!Utility.isSDCardAvaible())
		{
			Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!LocalFile.CreateDirectory(Config.UserImageDir)) {
			Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		player.SetAlbumPath(Config.UserImageDir);
		player.SetSnapPicture(true); 
		Toast.makeText(this, getString(R.string.image_save_in) + Config.UserImageDir, Toast.LENGTH_SHORT).show();
		FgLocalPhoto.isSnap = true;
	}
	
	class ShowStateInfoThread extends Thread 
	{
		@Override
		public void run() 
		{
			// Runs until onDestroy clears isShowInfo, so the thread may wake once more after the
			// activity is gone.
			while (isShowInfo) 
			{
				if (IsinPlayerView) 
				{
					if (player != null) 
					{
						int state = player.GetPlayerState();
						// Only msg.what is filled in; the state is acted on by MyHandler on the
						// main thread.
						Message msg=handler.obtainMessage();
						msg.what= state;
						handler.sendMessage(msg);
					} 
				} 
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}   
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{

		@Override
		public void dispatchMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Codes other than the play states 1, 2 and 6 are error codes reported by the player,
			// and most of them stop playback.
			if (msg.what == 3) {
				Log.e("Reconect", "SDKError.Statue_ConnectFail");
				btnPlay.setImageResource(R.drawable.btn_play_normal);
				player.Stop();
			} else if (msg.what == -9) {
				Log.e("Reconect", "SDKError.Exception_ERRO");
				player.Stop();
			} else if (msg.what == -10) {
				Log.e("Reconect", "SDKError.NET_NODATA_ERROR");
				player.Stop();
				player.Play();
			} else if (msg.what == -11) {
				Log.e("Reconect", "SDKError.Exception_ERROR");
				player.Play();
			} else if (msg.what == -15) {
				Log.e("Reconect", "SDKError.Statue_RecordFileOver");
				player.Stop();
			} else if (msg.what == 6) {
				Log.e("Reconect", "SDKError.Statue_PAUSE");
				btnPlay.setImageResource(R.drawable.btn_play_normal);
			} else if (msg.what == 1) {
				btnPlay.setImageResource(R.drawable.btn_pause);
				// The current play time is in milliseconds; dividing by 1000 gives seconds to
				// match the seek bar and fileTime.
				int showTime = player.GetCurrentPlayTime_Int() / 1000;
				tvProgress.setText(getTotalTime(showTime) + "/" +getTotalTime(fileTime));
				sbProgress.setProgress(showTime);
				
				if(msg.arg1 == 3 || msg.arg1== -10)
				{
					Reconnect();
				}
				// Stops once the position reaches the file length; the zero checks keep a file of
				// unknown length or a position of 0 from stopping at once.
				if(showTime!= 0 && fileTime!=0 && showTime >= fileTime)
				{
					Stop();
				}
				// Rotation is allowed only while playing; state 2 below locks the screen back to
				// portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else if (msg.what == -1) {
				player.Stop();
			} else if (msg.what == -2) {
				player.Stop();
			} else if (msg.what == -3) {
				player.Stop();
			} else if (msg.what == -5) {
				player.Stop();
			}  else if (msg.what == -6) {
				openOptionsDialog("Server is busying now!");
				player.Stop();
			} else if (msg.what == 2) {
				btnPlay.setImageResource(R.drawable.btn_play_normal); 
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} 
			// Any state other than playing or paused returns the seek bar to 0.
			if(msg.what != 1 && msg.what != 6)
			{
				playTimeSev = 0;
				sbProgress.setProgress(playTimeSev); 
			}  
			// The play icon wins whenever the player reports IsPausing, whatever the state code
			// was.
			if(player.IsPausing)
			{
				btnPlay.setImageResource(R.drawable.btn_play_normal); 
			}
		}
	}
	
	public class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener  
	{ 
		@Override 
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
			// Also fires for setProgress calls from MyHandler, so the label follows playback as
			// well as dragging.
			playTimeSev=seekBar.getProgress();
			tvProgress.setText(getTotalTime(playTimeSev)+"/"+getTotalTime(fileTime));
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			// While paused, the handler no longer moves the seek bar, so the thumb stays where the
			// finger puts it.
			player.Pause();
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			playTimeSev=seekBar.getProgress();
			// Shows a non-cancelable loading dialog, then seeks off the main thread; SeekHandler
			// dismisses the dialog when the seek is done.
			showDialog(PDSEEKING);
			new Thread(SeekThread).start();   
		}
	}
	
	private Runnable SeekThread = new Runnable() 
	{
		@Override 
		public void run() 
		{
			// SetCurrentPlayTime takes milliseconds while SeekFilePos is given seconds; e.g.
			// dragging to 90 sets 90000 and then seeks to 90.
			player.SetCurrentPlayTime(playTimeSev*1000);//拖动进度要*1000。精确到秒。
			System.out.println(playTimeSev+"+"+player.GetCurrentPlayTime());
			player.SeekFilePos(playTimeSev, 0);
			player.Resume();
			// Posts back to the main thread, where the dialog has to be dismissed.
			SeekHandler.sendEmptyMessage(PDSEEKING); 
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler SeekHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			dismissDialog(PDSEEKING);
			super.handleMessage(msg);
		}
	};
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Stops the player before clearing isShowInfo; the polling thread exits the next time it
		// wakes.
		Stop();
		isShowInfo = false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == PDSEEKING) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			return progressDialog;
		} else {
			return super.onCreateDialog(id);
		}
	}
	
	/**
	 * Splits a second count into hours, minutes and seconds; e.g. 3725 gives 1, 2 and 5, formatted
	 * as "01:02:05".
	 */
	public  String getTotalTime( int  ss) {  
		  long hh=ss/3600;
		  long mm=((ss%3600)/60);
		  long s=ss%60;
		  return getStartTime((int)hh, (int)mm, (int)s);
		}

	public String getStartTime(int hh, int mm, int ss) { 
		String strmm = "";
		String strss = "";
		String strhh = String.valueOf(hh);
		strmm = String.valueOf(mm);
		strss = String.valueOf(ss);
		if (hh < 10)
			strhh = "0" + strhh;
		if (mm < 10)
			strmm = "0" + strmm;
		if (ss < 10)
			strss = "0" + ss;
		// Zero or negative parts print as "00", so a negative count never shows a minus sign;
		// hours of 100 or more print in full.
		strhh = (hh <= 0) ? "00" : strhh;
		strmm = (mm <= 0) ? "00" : strmm;
		strss = (ss <= 0) ? "00" : strss;
		return strhh + ":" + strmm + ":" + strss;
	}
}
