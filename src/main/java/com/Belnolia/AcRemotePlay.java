/*
 * Searches a device's recorded video files for one day on a background thread, shows them on a
 * seek time bar and plays them through PlayerCore. onCreate wires the views, builds the day window
 * with initeDate and sets up the player, then startSearch runs Search on a new thread. Search
 * fills data and posts a result code to handler; on success the handler calls viewUpdate, which
 * starts playback and a polling thread. The date picker rewrites startTime and endTime in place
 * and searches again. isRun and pollThread are shared by the polling thread, the handler and
 * onDestroy.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.Imagedeal;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.Utility;
import com.Belnolia.view.MyTimePickerDialog;
import com.Belnolia.view.SeekTimeBar;
import com.ZalreMex.R;
import com.Player.Core.PlayerCore;
import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AcRemotePlay extends Activity implements View.OnClickListener {
    /**
     * Result codes Search posts to handler; the handler dismisses the search progress dialog for
     * every code before branching on it.
     */
    private static final int SEARCH_FINISH = 0x0002;
    private static final int SEARCH_FAILED = 0x0003;
	private static final int SEARCH_NODATA = 0x0004;
	/** 准备 */
	public static final byte READY = 0;
	/** 连接中 */
	public static final byte CONNECTTING = 1;
	/** 播放中 */
	public static final byte PLAYING = 2;
	/** 连接失败 */
	public static final byte CONNECTTING_FAIL = 3;
	/** 停止 */
	public static final byte STOP = 4;
	/**
	 * Read from the "currentId" intent extra; used to find the device node and for both searching
	 * and playback.
	 */
	private String deviceId;
	private PlayerCore player;
	/**
	 * Search window, mutated in place by the date picker and read by Search on its worker thread
	 * and by Play.
	 */
	private TDateTime startTime;
	private TDateTime endTime;
	/**
	 * Created on the first search and cleared on later ones, then filled by Search with copies of
	 * the found files and handed to timeBar in viewUpdate.
	 */
	private List<TVideoFile> data;
	private int fileTime;
	/**
	 * Gates the polling loop; cleared on a failed or empty search and in onDestroy, and set again
	 * by viewUpdate, so volatile because the poller reads it from another thread.
	 */
	private volatile boolean isRun = true;
	/**
	 * The polling loop also checks pollThread == this, so when a new search starts a new poller
	 * the old one exits on its next pass.
	 */
	private volatile Thread pollThread;// 当前的播放状态轮询线程
	/**
	 * Set by initeDate to the start of today in milliseconds, with seconds forced to zero.
	 */
	public static long timeMills;
	private ShowProgress showProgress;
	private ShowProgress showProgress1;
	private ImageView imgLive;
	public Imagedeal deal;
	/**
	 * Passed as the type argument of PlayTimeFile.
	 */
	public static final int playType = 0;// 历史录像的类型
	SeekTimeBar timeBar;
	ImageButton btnPlay;
	private ImageButton btnSound;
	private ImageButton btnRecord;
	ImageButton btnSnap;
	private AppMain appMain;
	private TextView time_pick;
	private MyTimePickerDialog endMtd;
	private String imageDir;
	private String videoDir;
	private TextView tvTitle;
	/**
	 * The no-argument Handler binds to the thread that builds the activity, so search results and
	 * polled updates run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showProgress.dismiss();
			switch (msg.what) {
			case SEARCH_FINISH:
				viewUpdate();
				break;
			// Failure and an empty result are handled alike: the time bar is cleared, and the
			// isRun check means Stop runs only once until viewUpdate sets isRun again.
			case SEARCH_FAILED:
				Show.toast(AcRemotePlay.this, R.string.search_f);
				timeBar.setTimeArea(null);
				if (isRun) {
					player.Stop();
					isRun = false;
				}
				break;
			case SEARCH_NODATA:
				Show.toast(AcRemotePlay.this, R.string.search_f);
				timeBar.setTimeArea(null);
				if (isRun) {
					player.Stop();
					isRun = false;
				}
				break;

			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_remote_play);
		appMain=(AppMain)getApplicationContext();
		timeBar = (SeekTimeBar) findViewById(R.id.seekbar);
		btnPlay = (ImageButton) findViewById(R.id.btn_play);
		btnSound = (ImageButton) findViewById(R.id.btn_voice);
		btnRecord = (ImageButton) findViewById(R.id.btn_record);
		btnSnap = (ImageButton) findViewById(R.id.btn_snap);
		time_pick = (TextView) findViewById(R.id.time_pick);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		deviceId = getIntent().getStringExtra("currentId");
		imgLive = (ImageView) findViewById(R.id.imgLive);
		deal = Imagedeal.getdeal(imgLive);
		imgLive.setOnTouchListener(new CanvasTouchListenser());

		btnRecord.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnSnap.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		time_pick.setOnClickListener(this);

		findViewById(R.id.back_btn).setOnClickListener(this);

		// Must run after time_pick is found, since it writes its text, and before startSearch,
		// since Search reads startTime and endTime.
		initeDate();
		player = new PlayerCore(this);
		PlayNode node = CommonData.getNodeByID(appMain.getNodeList(),
				deviceId);// 获取当前设备的位置信息--与录像存放位置相关
		// Without a node there is no route for the save directories, so the activity closes before
		// using it.
		if(node==null) {
			finish();
			return;
		}
		imageDir=getCurrentImageDir(node.getRoute());//当前设备的图片存放目录
		videoDir=getCurrentVideoDir(node.getRoute());//当前设备的录像存放目录
		Log.w("getCurrentVideoDir", "getCurrentVideoDir:"+videoDir);

		// 初始化播放信息
		player.InitParam(deviceId, -1, imgLive);
		// Playback starts muted; btn_voice toggles sound afterwards.
		player.CloseAudio();

		startSearch();
	}

	/**
	 * 播放画面
	 */
	public void Play() {
		// Player state 6 is resumed without restarting; otherwise camera states 1 and 2 are
		// stopped first so the playback below starts fresh.
		if (player.GetPlayerState() == 6) {
			player.Resume();
			Log.d("btn_play", "重新开始播放");
			return;
		} else if (player.PlayCoreGetCameraPlayerState() == 1
				|| player.PlayCoreGetCameraPlayerState() == 2) { // 判断是否正在播放
																	// 如果是就停止
			Log.d("btn_play", "已经在播放中");
			player.Stop();
		}
		// The state is read again after any Stop; only in states 2, 0, 3 or -10 does a new
		// time-file playback start, otherwise Play does nothing.
		if (player.GetPlayerState() == 2
				|| player.GetPlayerState() == 0
				|| player.GetPlayerState() == 3
				|| player.GetPlayerState() == -10) {

			// 播放录像视频:开始、结束、轮询、录像
			Log.d("TDateTime", "开始：" + startTime.toString());
			Log.d("TDateTime", "结束：" + endTime.toString());
			// The time bar gets the day and the same player and window, so its position follows
			// what PlayTimeFile plays.
			timeBar.setDate(TDateTimeToData(startTime));
			timeBar.setPlayCoreAndParameters(player, startTime, endTime, 0);
			player.PlayTimeFile(startTime, endTime, playType);
			
			btnPlay.setImageResource(R.drawable.btn_pause);
			System.out.println("-------------播放-----------------");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration arg) {
		// Resetting to FIT_XY drops any pinch zoom; landscape hides the title and bottom bars and
		// switches to full screen, portrait restores them.
		imgLive.setScaleType(ImageView.ScaleType.FIT_XY);
		if (arg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.title_layout).setVisibility(View.GONE);
			findViewById(R.id.bottom_view).setVisibility(View.GONE);
			fullScreenChange(true);

		} else {
			findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
			fullScreenChange(false);
		}
		super.onConfigurationChanged(arg);
	}

	/**
	 * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS are always set or cleared together.
	 */
	public void fullScreenChange(boolean de) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		if (!de) {
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(layoutParams);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(layoutParams);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.btn_play:
			// Camera state 2 pauses; any other state goes through Play, which may resume, restart
			// or do nothing, though the icon is switched to pause either way.
			if (player.PlayCoreGetCameraPlayerState() == 2) {
				player.Pause();
				btnPlay.setImageResource(R.drawable.btn_play_normal);
				Log.d("btn_play", "暂停播放");
			} else {
				Play();
				btnPlay.setImageResource(R.drawable.btn_pause);
			}
			break;
		
		// Exceptions from recording or snapshots are printed and swallowed, so a failure leaves
		// the button icon unchanged.
		case R.id.btn_record:
			try {
				setVideo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_snap:
			try {
				setSnap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_voice:
			try {
				// GetIsVoicePause true means audio is off, so the button opens it, and vice versa.
				if (player.GetIsVoicePause()) {
					player.OpenAudio();
					btnSound.setImageResource(R.drawable.btn_voice_selected);
				} else {
					player.CloseAudio();
					btnSound.setImageResource(R.drawable.btn_voice_normal);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.time_pick:
			// The picker is built once and reused; its listener rewrites both ends of the search
			// window.
			if (endMtd == null) {
				endMtd = new MyTimePickerDialog(AcRemotePlay.this,
						R.style.MMTheme_DataSheet, 2015, Calendar.getInstance().get(Calendar.YEAR),
						getString(R.string.select_date),
						new MyTimePickerDialog.OnDateTimeSetListener() {
							@Override
							public void onDateTimeSet(int year, int month,
									int day, int hour, int minute) {
								// The chosen day becomes a window from 00:00:04 to 23:59:59, the
								// same start second initeDate uses, and the search is repeated; a
								// successful result starts a new poller.
								time_pick.setText(year + "-" + String.format("%02d", month)
										+ "-" + String.format("%02d", day));
								endTime.iYear = year;
								endTime.iMonth = month;
								endTime.iDay = day;
								endTime.iHour = 23;
								endTime.iMinute = 59;
								endTime.iSecond = 59;
								
								startTime.iYear = year;
								startTime.iMonth = month;
								startTime.iDay = day;
								startTime.iHour = 0;
								startTime.iMinute = 0;
								startTime.iSecond = 4;

								startSearch();
							}
						});
			}
			endMtd.show();
			break;

		default:
			break;
		}
	}
	//获取当前设备的录像保存目录
	public String getCurrentVideoDir(String routeId){
		// Route separators become path separators, so a two-part route a and b gives UserVideoDir
		// + "a/b/".
		String str=Config.UserVideoDir+routeId.replace(CommonData.ROUTE_SEPERATOR, "/")+"/";
		System.out.println("录像地址："+str);
		return str;
	}
	//获取当前设备的照片保存目录
	public String getCurrentImageDir(String routeId){
		String str=Config.UserImageDir+routeId.replace(CommonData.ROUTE_SEPERATOR, "/")+"/";
		System.out.println("图片地址："+str);
		return str;
	}
	/**
	 * 录像
	 * 
	 * @throws Exception
	 */
	public boolean setVideo() throws Exception {
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		if (!LocalFile.CreateDirectory(videoDir)) { // 先判断录像是否建立录像保存文件夹
			Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT).show();
			return false;
		}

		// The path is set only when starting, and the directory is reported when recording stops.
		if (player.GetIsSnapVideo()) {
			player.SetSnapVideo(false);
			btnRecord.setImageResource(R.drawable.btn_record);
			Toast.makeText(this, getString(R.string.video_save_in) + videoDir,
					Toast.LENGTH_SHORT).show();
		} else {
			player.SetVideoPath(videoDir);
			player.SetSnapVideo(true);
			btnRecord.setImageResource(R.drawable.btn_recording);
		}
		FgLocalVideo.isRecord = true;// 告知刷新录像列表
		return true;
	}

	/**
	 * 拍照
	 * 
	 * @throws Exception
	 */
	public void setSnap() throws Exception {
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!LocalFile.CreateDirectory(imageDir)) { // 先判断是否建立图片保存文件夹
			Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		player.SetAlbumPath(imageDir); // 图片地址
		player.SetSnapPicture(true);
		Show.toast(this, getString(R.string.image_save_in) + imageDir);
		FgLocalPhoto.isSnap = true;// 通知本地图片库刷新列表
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clearing isRun ends the poller; Stop runs on its own thread so onDestroy does not wait for
	 * it.
	 */
	@Override
	protected void onDestroy() {
		isRun = false;
		new Thread() {
			public void run() {
				player.Stop();
			};
		}.start();

		super.onDestroy();
	}

	/**
	 * Builds today's window from 00:00:04 to 23:59, with Calendar's zero-based month shifted to 1
	 * to 12, and shows the date in time_pick.
	 */
	void initeDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		time_pick.setText(year + "-" + String.format("%02d", month) + "-"
				+ String.format("%02d", day));
		startTime = new TDateTime();
		endTime = new TDateTime();
		endTime.iYear = year;
		endTime.iMonth = month;
		endTime.iDay = day;
		endTime.iHour = 23;
		endTime.iMinute = 59;
		endTime.iSecond = c.get(Calendar.SECOND);

		startTime.iYear = year;
		startTime.iMonth = month;
		startTime.iDay = day;
		startTime.iHour = 0;
		startTime.iMinute = 0;
		startTime.iSecond = 4;
		
		try {
			Calendar cal = Calendar.getInstance();
			// Builds a yyyyMMddHHmmss string with seconds fixed at "00", e.g. month 3, day 7 at
			// hour and minute zero gives the tail "0307000000", parsed in the default time zone.
			cal.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(startTime.iYear + "" + String.format("%02d", startTime.iMonth) + ""
					+String.format("%02d", startTime.iDay) + ""
					+String.format("%02d", startTime.iHour) + ""
					+String.format("%02d", startTime.iMinute) +"00"));
			timeMills = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		appMain = (AppMain) getApplicationContext();
	}

	/**
	 * No zero padding, so month 3, day 7 gives "Y-3-7", unlike the padded time_pick text.
	 */
	public String TDateTimeToData(TDateTime time) {
		return time.iYear + "-" + time.iMonth + "-" + time.iDay;
	}

	/**
	 * 开始查询录像文件
	 */
	public void startSearch() {
		// The dialog is created once and reused; the handler dismisses it when Search reports.
		if (showProgress == null) {
			showProgress = new ShowProgress(this);
			showProgress.setMessage(R.string.Searching2);
		}
		showProgress.show();
		new Thread() {
			@Override
			public void run() {
				Search(deviceId);// 开启查询录像线程
			};
		}.start();
	}

	/**
	 * 查询录像文件信息,包括位置文件名、大小、状态关键字：录像文件查询
	 * 
	 * @param id 设备号
	 */
	public void Search(String id) {
		// Runs on the worker thread started by startSearch; data is only handed to the time bar
		// after the handler message, once filling is done.
		if (data == null) {
			data = new ArrayList<TVideoFile>();
		} else {
			data.clear();
		}
		CommonData.VideoDeviceId = id;
		PlayerSearchCore PSC = new PlayerSearchCore(this);// 录像查询对象
		long result = -1;
		Date_Time st = changevalue(startTime);// 转换时间格式
		Date_Time et = changevalue(endTime);// 转换时间格式
		Log.w("SearchRecFileEx", "查找设备号：" + id + "(" + st.hour + ":" + st.minute
				+ "--" + et.hour + ":" + et.minute + ")");
		// 查询录像文件：deviceId、开始时间、结束时间
		result = PSC.SearchRecFile(id, st, et, 0, 0, 0); // 查询录像数据
		Log.w("SearchRecFileEx", "查找设备号：" + id + "(" + st.hour + ":" + st.minute
				+ "--" + et.hour + ":" + et.minute + ")" + ",ret=" + result);
		if (result > 0) {// 查询成功
			while (true) {
				TVideoFile vf = PSC.Camera_GetNextFile();// 获取录像下一条数据
				if (vf == null) {// 判断是否到录像文件结尾
					System.out.println("查找结点结束");
					PSC.Release();
					// A search that succeeds but yields no files is reported as SEARCH_NODATA
					// rather than SEARCH_FINISH.
					if (data.size() == 0) {
						handler.sendEmptyMessage(SEARCH_NODATA);
					} else {
						handler.sendEmptyMessage(SEARCH_FINISH);
					}
					break;
				} else {
					// A field-by-field copy is stored rather than the returned object itself.
					data.add(Copy(vf));
					String s_time = (vf.shour) + ":" + (vf.sminute) + ":"
							+ (vf.ssecond);
					String e_time = (vf.ehour) + ":" + (vf.eminute) + ":"
							+ (vf.esecond);
					System.out.println("videofilename is:" + vf.FileName + " "
							+ vf.nFileSize + " " + s_time + "--" + e_time
							+ "  时长：" + GetLen(vf));
				}
			}
		} else {// 查询失败，通知主线程
			handler.sendEmptyMessage(SEARCH_FAILED);
		}
	}

	/**
	 * Called on the UI thread from the handler; playback starts before the poller so the first
	 * poll sees the new state.
	 */
	public void viewUpdate() {
		Play();
		isRun = true;// 开启播放状态轮询

		timeBar.setTimeArea(data);
		// The poller only posts work and sleeps 500 ms; all player reads and view changes run
		// inside the posted Runnable on the UI thread.
		pollThread = new Thread() {
			public void run() {

				while (isRun && pollThread == this) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								int playerState = player
										.PlayCoreGetCameraPlayerState();
								long currentTime = player.GetCurrentTime_Int();
								timeBar.setTime(currentTime);
								// Camera state 1 shows a second, lazily built progress dialog; any
								// other state dismisses it.
								if (playerState == 1) {
									if (showProgress1 == null) {
										showProgress1 = new ShowProgress(
												AcRemotePlay.this);
									}
									if (!showProgress1.isShowing()) {
										showProgress1.show();
									}

								} else {
									if (showProgress1 != null
											&& showProgress1.isShowing()) {
										showProgress1.dismiss();
									}
								}
								// Rotation follows the sensor only in camera state 2; in every
								// other state the screen is held in portrait.
								if (playerState == 2) {
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
								} else {
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
							} catch (Exception e) {
							}
						}
					});
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		};
		pollThread.start();
	}

	/**
	 * 时间格式转换
	 * 
	 * @param t
	 * @return
	 */
	public Date_Time changevalue(TDateTime t) {
		Date_Time tt = new Date_Time();
		tt.year = (short) t.iYear; // 年
		tt.month = (short) t.iMonth; // 月
		tt.day = (byte) t.iDay; // 日
		tt.hour = (byte) t.iHour; // 时
		tt.minute = (byte) t.iMinute; // 分
		tt.second = (byte) t.iSecond; // 秒
		return tt;
	}

	/**
	 * 判断录像文件时长
	 * 
	 * @param tv
	 * @return
	 */
	public int GetLen(TVideoFile tv) {
		int i_Day, i_Hour, i_Minute, i_Second;
		i_Day = tv.eday - tv.sday;
		i_Hour = tv.ehour - tv.shour;
		i_Minute = tv.eminute - tv.sminute;
		i_Second = tv.esecond - tv.ssecond;
		return i_Day * 3600 * 24 + i_Hour * 3600 + i_Minute * 60 + i_Second;// 返回秒数
	}

	/**
	 * 复制录像对象
	 * 
	 * @param from
	 * @return
	 */
	public TVideoFile Copy(TVideoFile from) {
		TVideoFile to = new TVideoFile();
		to.Channel = from.Channel; // 录象所在的通道号
		to.eday = from.eday; // 录像结束时刻的日期
		to.ehour = from.ehour; // 录像结束时刻的时
		to.eminute = from.eminute; // 录像结束时刻的分钟
		to.emonth = from.emonth; // 录像结束时刻的月份
		to.eminute = from.eminute;
		to.esecond = from.esecond; // 录像结束时刻的秒钟
		to.eyear = from.eyear; // 录像结束时刻的年份
		to.FileName = from.FileName; // 录像文件文件名
		to.nFileSize = from.nFileSize; // 文件大小
		to.nFileType = from.nFileType; // 文件类型
		to.nParam1 = from.nParam1;
		to.nParam2 = from.nParam2;
		to.sday = from.sday; // 录像开始时刻的日期
		to.shour = from.shour; // 录像开始时刻的时钟
		to.sminute = from.sminute; // 录像开始时刻的分钟
		to.smonth = from.smonth; // 录像开始时刻的月份
		to.ssecond = from.ssecond; // 录像开始时刻的秒钟
		to.syear = from.syear; // 录像开始时刻的年份
		to.iAlarmEvent = from.iAlarmEvent;
		to.iCreateMode = from.iCreateMode;
		return to;
	}

	/**
	 * A second finger switches imgLive to MATRIX, after which every event goes to deal.set until
	 * it returns true and the view reverts to FIT_XY; all events are consumed.
	 */
	class CanvasTouchListenser implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				Log.d("onTouchEvent", "PreView  ACTION_DOWN");
				break;
			}
			case MotionEvent.ACTION_UP: {
				Log.d("onTouchEvent", "PreView  ACTION_UP");
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				Log.d("onTouchEvent", "PreView  ACTION_MOVE");
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				imgLive.setScaleType(ImageView.ScaleType.MATRIX);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				Log.d("onTouchEvent", "ScaleableImageview ACTION_POINTER_UP");
				break;
			}
			}
			if (imgLive.getScaleType() == ImageView.ScaleType.MATRIX) {
				if (deal.set(imgLive, event)) {
					imgLive.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			return true;
		}
	}
}
