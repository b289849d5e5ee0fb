/*
 * Application subclass holding the app-wide shared state: the PlayerClient used for login and
 * push, a lazily made RtsCustomClient, the ClientCoreSCS singleton, the device node list, the
 * message and alarm lists and the logged-in UserInfo. Other components reach it by casting the
 * application context, as PushService does, and swap these objects through its setters, most of
 * which are synchronized on this instance. localModeCreateClient starts a background thread that
 * opens the RTS client and opens it again after repeated failed state checks, for as long as
 * appLive stays true.
 */
package com.Belnolia;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.UserInfo;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.WriteLogThread;
import com.Player.Core.PlayerClient;
import com.Player.Core.RtsCustomClient;
import com.Player.web.websocket.ClientCoreSCS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public   class AppMain extends Application {
	
	private long dataCount=0;
	

	
	public PlayerClient playerclient;
	
	public RtsCustomClient rtsCustomClient;
	
	private ClientCoreSCS clientCore;
	
	private List<PlayNode> NodeList;
	
	private ArrayList<MessageInfo> msgList;
	
	private ArrayList<MessageInfo> alarmList;
	
	private WriteLogThread writeLogThread;
	
	private boolean appLive = true; 				//当前应用状态
	
	/**
	 * Static so other classes can read it without the instance; written by the monitoring thread
	 * of localModeCreateClient on each 5-second check.
	 */
	public static boolean isServerLive;				//连接发送端服务器状态
	
	public   	UserInfo userInfo;
	
	private int themeStyle = 0;						//当前主题样式
	
	/**
	 * Counts consecutive failed connection checks; any live check and every reconnect attempt
	 * reset it to 0.
	 */
	public  int faildTimes = 0;					//连接失败次数
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public void onCreate() {	   
		// Built before super.onCreate, so getNodeList and getPlayerclient return non-null objects
		// from the start; rtsCustomClient is not made here.
		clientCore = ClientCoreSCS.getInstance();		
		clientCore.isSuportLocalAlarmPush=true;	
		playerclient = new PlayerClient();
		NodeList= new ArrayList<PlayNode>();

		super.onCreate();
	} 
	
	/**
	 *  创建连接
	 */
	public void localModeCreateClient(){
		// The thread calls rtsCustomClient directly, so getRtsCustomClient must have run first to
		// create it.
		new Thread() {
			public void run() {	
				String ip=StreamData.ServerAddress;							
				int port=StreamData.Port;										
				long id=rtsCustomClient.PlayerClient_RTS_CreateClient(ip, port);					
								
				// A zero id from the first create is retried once, with no further check of the
				// result.
				if(id==0) {
					rtsCustomClient.PlayerClient_RTS_CreateClient(ip,port);		
				}	
				try {
					while(appLive) {		
						//查询连接状态	
						isServerLive =(2 == rtsCustomClient.QueryP2pServerConnState());							
						if(!isServerLive)
							faildTimes++;	
						else 
							faildTimes = 0;
						// Example: three failing checks 5 s apart raise faildTimes 1, 2, 3 (about
						// 15 s), which triggers one create, one retry on a zero id, and a reset to
						// 0.
						if(faildTimes == 3){						
							long Id=rtsCustomClient.PlayerClient_RTS_CreateClient(ip,port);
							if(Id==0) {
								rtsCustomClient.PlayerClient_RTS_CreateClient(ip,port);	
							}
							faildTimes = 0;
						}
						// The loop ends only when appLive becomes false or the sleep is
						// interrupted.
						Thread.sleep(5000);
					}	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
				
			}	
		}.start();	
		
	}
	
	/** 获取SDCard路径 **/
	public String getSDPath(){ 
		// Returns null instead of a path when the external storage state is not MEDIA_MOUNTED.
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在 
		if(sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取根目录  
		}   
		if(sdDir==null)
		    return null;
		else
		    return (sdDir.toString()); 
	}
	

	@Override
	public void onLowMemory() {	
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		Log.w("Application", "Application destroy");
		super.onTerminate();
	}
	
	public int getThemeStyle() {
		return themeStyle;
	}
	public void setThemeStyle(int themeStyle) {
		this.themeStyle = themeStyle;
	}
	/**
	 * Returns the stored list itself, so callers iterate the shared object; the lock only guards
	 * reading and swapping the reference.
	 */
	public synchronized List<PlayNode> getNodeList() {
		return NodeList;
	}
	/**
	 * Returns the same list as getNodeList.
	 */
	public synchronized List<PlayNode> getAllChildNodeList() {
		return NodeList;
	}
	public synchronized void setNodeList(List<PlayNode> nodeList) {
		NodeList = nodeList;
	}
	public synchronized ArrayList<MessageInfo> getMsgList() {
		return msgList;
	}
	public synchronized void setMsgList(ArrayList<MessageInfo> msgList) {
		this.msgList = msgList;
	}
	
	public synchronized PlayerClient getPlayerclient() {
		return playerclient;
	}


	/**
	 * Created on the first call under the instance lock, so concurrent callers share one
	 * RtsCustomClient.
	 */
	public synchronized RtsCustomClient getRtsCustomClient() {	
		if(rtsCustomClient==null)				
				rtsCustomClient = new RtsCustomClient();
		return rtsCustomClient;
	}

	public synchronized ClientCoreSCS getClientCore() {	    
	    return clientCore;
	}
	
	/**
	 * Afterwards getClientCore returns null; only onCreate assigns clientCore in this class.
	 */
	public synchronized  void releaseClient(){
	    clientCore=null;
	}
	
	public synchronized void setPlayerclient(PlayerClient playerclient) {	
		this.playerclient = playerclient;
	}
	

	public synchronized UserInfo getUserInfo() {	    
		return userInfo;
	}
	public synchronized void setUserInfo(UserInfo userinfo) {	
		this.userInfo = userinfo;
	}
	public long getDataCount() {
		return dataCount;
	}
	public void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * Clears the static WriteLogThread.isRun flag before building a new thread bound to the
	 * current playerclient.
	 */
	public WriteLogThread createWriteLogThread(){
		WriteLogThread.isRun = false;
		writeLogThread = new WriteLogThread( playerclient);
		return writeLogThread;
	}
	public void setWriteLogThread(WriteLogThread writeLogThread){
		this.writeLogThread =writeLogThread;
	}

	public void setAlarmList(ArrayList<MessageInfo> alarmList) {
		this.alarmList = alarmList;
	}
	public ArrayList<MessageInfo> getAlarmList() {
		return alarmList;
	}

}
