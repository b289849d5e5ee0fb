/*
 * Background service that polls the PlayerClient held by AppMain once per second on a worker
 * thread, logs in again when the client reports it is logged out, and turns pushed events into
 * broadcasts, notifications, vibration and sound. Alarm pushes are named from the node list,
 * broadcast, then posted to hander, which prepends them to the alarm list and alerts the user.
 * Node update and delete pushes are batched into one device-list refresh about 2 s after the first
 * one. A password-changed push or login errors 101/102 clear isrun to stop polling and, through
 * hander, post a notification that opens the login screen.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.UserInfo;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.SharedPrefsUtil;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.Utility;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TLoginParam;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**获取消息推送并进行相应操作的服务**/

public class PushService extends Service {
	/**
	 * Read by every polling thread and written by onDestroy and the error paths; being static and
	 * volatile, one write stops all loops.
	 */
	public static volatile boolean	isrun = true;
	
	public String devName;
	/**
	 * Used as a Message.what, so it must stay distinct from RELOGIN_PASS_ERROR (1) and
	 * RELOGIN_USERID_ERROR (2), which hander also dispatches on.
	 */
	public static int HaveData = 0;
	public static final int DEVLIST_DEL_NODE = 7;
	public static final int ALARMLIST_UPDATA_NODE = 8;
	public static final int SERVICE_ALARM = 9;
	int m;
	int n;
	private int ckwurao=0;
	private  int  ckVioce=0;
	 MediaPlayer mediaPlayerAlarm;  //报警声音
	/** 重新登录，密码错误 **/
	public static int RELOGIN_PASS_ERROR=1;
	/** 重新登录，用户名错误 **/
	public static int RELOGIN_USERID_ERROR=2;
	
	/**
	 * Last value from GetPushMsg; a negative value means no pending push and ends the inner drain
	 * loop.
	 */
	public static int ret;
	
	private AppMain appMain;
	int reconnectTimes = 0;
	long reconnectTime=0;
	
	@Override
	public void onCreate() {
		super.onCreate();
        Log.i("message", "service start playerclient:");
		mediaPlayerAlarm   = MediaPlayer.create(this, R.raw.alarm);
		// 报警音乐只播放一次
		mediaPlayerAlarm.setLooping(false);
		// The cast requires AppMain to be the application class.
		appMain = (AppMain)getApplicationContext();
	}
	
    public boolean netOK;
	@Override
	public void onStart(Intent intent, int startId) {
		isrun = true;
		isRefreshList = true;//可以刷新
		// Each onStart call starts another polling thread; all of them share isrun.
		new Thread() {
			

			@Override
			public void run() {
				
				long startTime=0;
				
				try {
					while(isrun) {
					    
					    // Read again on every pass because recreateClient and hander replace the
					    // client held by AppMain.
					    PlayerClient playerclient	=	appMain.getPlayerclient();
						if(playerclient != null) {
							netOK = ApplicationUtils.netState(PushService.this);							
							playerclient.CLTSetNetState(netOK? 1:0);
							Log.i("PushServiceWhile", "PushServiceWhile~~~~~~~~~~~~~~~~~~~~~~~~网络: "+netOK+",服务："+playerclient.IsLogin());
							// When no UserInfo is available, recreateClient returns the existing
							// client, so it is checked again on the next pass, about 1 s later.
							if(!playerclient.IsLogin()){ 
								//掉线后，重绑客户端
								playerclient = recreateClient(appMain);
								
							}
							
							// Debounce for update/delete pushes. Example: the first update arrives
							// at t=0; the check at about 1 s fails, and at about 2 s it refreshes
							// and resets startTime to 0.
							if(isrun && startTime > 0 && System.currentTimeMillis()
									- startTime >= 2000) {
								updataAndSendBroadcast();	
								startTime = 0;
							}
							
							// Drains every pending push before sleeping; checking isrun here lets
							// a password-changed push end the drain at once.
							while (isrun && (ret= playerclient.GetPushMsg() ) >= 0) {

								if (ret  == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM) { // 设备报警推送：
									/* 用于应用程序自定义数据结构赋值使用 */
									MessageInfo msg_tmp = CommonData.getAlarmMsg(PushService.this, playerclient);
									if(msg_tmp!= null){	
										List<PlayNode> nList = appMain.getNodeList();
										// Linear search by device id; the first matching node
										// supplies the name, and without a match the name from
										// getAlarmMsg stays.
										for (int i =0 ;i<nList.size();i++) {
											PlayNode node =  nList.get(i);
											if(msg_tmp.getId().equals(node.getDeviceId())){
												msg_tmp.setName(node.getName());
												break;
											}
										}
										send(msg_tmp);
										// Posted to hander so the alarm-list swap, notification,
										// vibration and sound run on hander's thread rather than
										// the polling thread.
										hander.sendMessage(Message.obtain(hander,HaveData, msg_tmp));
										Log.e("messagepush","name:"+ msg_tmp.getName()+",message:"+ msg_tmp.getMessage());
									}					
								} 	else  if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE
										||ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE ) { // 设备配置信息更新
									// Set only when zero, so a burst of updates keeps the first
									// timestamp and the refresh is not pushed back by later ones.
									if(startTime == 0){
										 startTime	=	System.currentTimeMillis();
									}
									
								} else if (ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_REQU_REFRESH_DEVLIST) { // 设备树信息刷新
									updataAndSendBroadcast();															
								} else if(ret == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_PWD_MODIFYED){//密码已修改
									isrun = false;// 客户端将被释放，不再使用
									hander.sendEmptyMessage(RELOGIN_PASS_ERROR);
								} 
							
							} 
						}
						
						Thread.sleep(1000);// 拉取推送信息周期间隔
					}
				} catch ( InterruptedException e) {
					
					e.printStackTrace();
				} 
			}
		}.start();
		super.onStart(intent, startId);
	}
	public void updataAndSendBroadcast(){
			
		// When isRefreshList is false, neither the fetch nor the broadcast happens; the broadcast
		// intent itself carries no extras.
		if(isRefreshList){
			CommonData.GetDataFromServer(appMain.getPlayerclient(), appMain);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MY_RECEIVER");		
			sendBroadcast(intent);						
														
		}
		

	}
	
	/**
	 * Reloads config.xml first, so a UserInfo saved there can be used even if AppMain holds none.
	 * The old client is released before the new one is stored. A failed login with an error other
	 * than 101 or 102 leaves isrun set, so the next pass finds the new client logged out and tries
	 * again.
	 */
	public PlayerClient recreateClient(AppMain appmain){
		
		initeDate(this, appmain);
		UserInfo userInfo = appmain.getUserInfo();
		if(userInfo == null)// 没有登录信息，无法重新登录
			return appmain.getPlayerclient();
		PlayerClient playerclient = new PlayerClient();
			
		playerclient.InitParam(userInfo.getAddress(), userInfo.getPort(), //地址、端口
				userInfo.getUserName(), userInfo.getPassword(), userInfo.getImsi(),
				initeLogin(this));
			
		// Save mode is 1 for a local-mode user and 0 otherwise.
		playerclient.SetSaveMode(appmain.getUserInfo().isLocalMode()?1:0);
		playerclient.SetVendorClientFlag("def",getString(R.string.custom_name));
	    playerclient.SetSaveDirName(StreamData.NodelistXmlname);
	     
		appmain.getPlayerclient().RealseClient();// 释放被替换的客户端
		appmain.setPlayerclient(playerclient);
		if(playerclient.LoginEx()>0){
			CommonData.GetDataFromServer(playerclient,appmain);
		}
		else{
			int error=playerclient.GetLastErrorEx();
			if(error==101){
				isrun = false;
				hander.sendEmptyMessage(RELOGIN_USERID_ERROR);
	        }else if(error==102){
				isrun = false;
	        	hander.sendEmptyMessage(RELOGIN_PASS_ERROR);
	        }
		}
		return playerclient;
	}
	
	public void reconnetClient(PlayerClient playerclient){
		if(appMain.getUserInfo() != null){

			
		} else {
			recreateClient(appMain);
		}	
	}
	
	/**
	 * Builds the login parameters passed to InitParam; the language is chosen by Utility.isZh.
	 */
	public TLoginParam initeLogin(Context context){
		TLoginParam param = new TLoginParam();
		param.iClientType = 3;
		param.sDevModel = "Android";
		param.sDevVersion="v1.0.1";
		param.sClientOwner = StreamData.CustomName;
		param.sClientCustomFlag = StreamData.CustomName;
		param.sClientLanguage = (Utility.isZh(context))?"SimpChinese":"English";
		return param;
	}
	
	/**为true时才刷新设备列表**/
	public static boolean isRefreshList = true; 


	
	
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		isrun = false;
		if(nm!=null)
		nm.cancelAll();
		if(mediaPlayerAlarm!=null)
		mediaPlayerAlarm.release();
		Log.e("message", "service stop");
		super.onDestroy();
		
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
	/** 初始化主要数据 **/
	void initeDate(Context context, AppMain appmain) {
		// Paths go under the app's private data directory, keyed by package name; list.xml is
		// later handed to SetSaveDirName.
		StreamData.CustomName = getString(R.string.custom_name);
		StreamData.ConfigXmlname = "//data//data//" + getPackageName()
				+ "//config.xml";
		StreamData.NodelistXmlname = "//data//data//" + getPackageName()
				+ "//list.xml";
	     String data = LocalFile.readFile(StreamData.ConfigXmlname);	     
	     UserInfo userInfo = null;
	     // An empty or missing config.xml leaves the UserInfo in appmain unchanged.
	     if(!TextUtils.isEmpty(data)) {
	     	userInfo = JSON.parseObject(data, UserInfo.class);
	     	Log.d("parseArray", "parseArray size:"+userInfo.toString());
	     	if(userInfo != null)
	     		appmain.setUserInfo(userInfo);
	     }
			
		if(userInfo != null)
			Config.InitUserDir(userInfo.address, userInfo.userName,"");
		
	}

	/***
	 * vibrate 设备振动
	 **/
	@SuppressWarnings("static-access")
	public void Vibrate(Service context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService((Context.VIBRATOR_SERVICE));
		vibrator.vibrate(milliseconds);
	}
	
	/**进行设备通知广播**/
	public void send(MessageInfo msg_tmp) {
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");

		intent.putExtra("msg", msg_tmp);
		sendBroadcast(intent);
		
	}
	
	
	public void vibrateAndSound(String name,String message, MessageInfo msgobj){
		// Stored values act as opt-outs: 1 disables, and a missing key falls back to the current
		// field value, which starts at 0 (enabled).
		ckwurao  = SharedPrefsUtil.getValue(this, "ckwurao", ckwurao);
		ckVioce  = SharedPrefsUtil.getValue(this, "ckvoice", ckVioce);
		// Example: ckwurao=0 and ckvoice=1 gives a notification and a 1-second vibration with no
		// sound; ckwurao=1 skips all three.
		if(1!=ckwurao){// 要求震动
			myNotify(name,message, msgobj);
			Vibrate(this, 1000);
			if(1!=ckVioce){// 音乐开启   
				try {
						if(mediaPlayerAlarm !=null)
			       		mediaPlayerAlarm.start(); 	   		
				   
				  	} catch (IllegalStateException e) {							
				   		e.printStackTrace();
				  }	 
			}
		}		
	
	}
	

	/** 发送通知 */
	NotificationManager nm;

	public void myNotify(String name,String message, MessageInfo msgobj) {
		if (nm == null)
			nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 Intent intent =new Intent(this, AcMain.class);	
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);   
		 PendingIntent pIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		 NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		 builder.setContentTitle(getText(R.string.app_name)); 	     
	     builder.setContentText(name + ": " + message); 
	     builder.setDefaults(Notification.DEFAULT_ALL);  
	     builder.setAutoCancel(true);
	     builder.setSmallIcon(R.drawable.icon1);	    
	     builder.setContentIntent(pIntent);
	     // 发送该通知
	     Notification n = builder.build();
	     // Fixed id 1, so each alarm replaces the previous notification, and the re-login notice
	     // replaces it as well.
	     nm.notify(1, n); 
	}
	
	@SuppressLint("HandlerLeak")
	public Handler  hander = new Handler(){
    public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);    
    		 // Builds a new list with the new alarm first and the old entries after it, so readers
    		 // holding the old list are not changed; nothing is stored while the alarm list is
    		 // null.
    		 if(msg.what == HaveData ) {
    			 MessageInfo msgobj =  (MessageInfo)msg.obj;      				
 				 devName = msgobj.getName();
 				 String messagetext = msgobj.getMessage();	
 				 if(appMain.getAlarmList() != null) {
 					 ArrayList<MessageInfo> list2 = new ArrayList<MessageInfo>(appMain.getAlarmList().size()+1);
					 list2.add(msgobj);
					 list2.addAll(appMain.getAlarmList()); 
					 appMain.setAlarmList(list2);
				}				 
				 vibrateAndSound(devName,messagetext, msgobj); 
    		 }else  if(msg.what ==RELOGIN_PASS_ERROR){//密码错误	
    			 // Only the password path releases the client; the user-id path leaves it in
    			 // place.
    			 appMain.getPlayerclient().RealseClient();
    			 appMain.setPlayerclient(new PlayerClient());// 不留已释放的客户端
		    	 // A direct method call, not a service stop: it clears isrun, cancels
		    	 // notifications and releases the alarm player, and the re-login notice is posted
		    	 // after the cancel so it stays visible.
		    	 onDestroy();
    			 reLoginPassErrorNotify();
    		 }else if (msg.what == RELOGIN_USERID_ERROR){//账号错误   			
		    	 onDestroy();
    			 reLoginPassErrorNotify();
    			
    		 }
    	 
    	 }  };  
    	 
    	 /**
    	  * True only when the top activity of the most recent task is AcMain.
    	  */
    	 public  boolean isAppOnForeground() {
    		    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    			List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
    			if(taskList.size() > 0){
    				Log.i("top Activity", "top Activity = " + taskList.get(0).topActivity.getClassName());
    				if(AcMain.class.getName().equals(taskList.get(0).topActivity.getClassName()) ){
    					return  true;
    				}				
    			}

    		    return false;
    		}
    	 /**
    	  * Opens AcLogin; it shares notification id 1 with alarm notices and uses the string
    	  * resource id as its PendingIntent request code.
    	  */
    	 public void reLoginPassErrorNotify() {
    		 String messagetext= getString(R.string.re_login_error);
     		 if (nm == null)
     			nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	
     		 Intent intent =new Intent(this, AcLogin.class);
     		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);          			
     		 PendingIntent pIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

     		 NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
     	     builder.setContentTitle(""); 	     
    	     builder.setContentText(messagetext); 
    	     builder.setDefaults(Notification.DEFAULT_ALL);  
    	     builder.setAutoCancel(true);
    	     builder.setSmallIcon(R.drawable.icon1);	    
    	     builder.setContentIntent(pIntent);
    	     // 发送该通知
    	     Notification n = builder.build();
    	     nm.notify(1, n);  
      }
}
