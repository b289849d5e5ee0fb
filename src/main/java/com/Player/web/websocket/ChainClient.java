/*
 * Finds a server and starts the native stream client against it, then reports the outcome to a
 * caller's Handler. getCurrentBestServer reuses a server record cached in shared preferences if it
 * was saved today for the same aHost. It probes that record's ust address on a single-thread
 * executor, and on failure or with no usable record falls back to authUstServer. authUstServer
 * asks PostClient1 for a fresh record on a new thread, saves it through setCurrentBestServer and
 * starts the client. setupHost should run first, because InitePostClient reads aHost and the
 * client parameters when it builds postClient, and it builds it only once.
 */
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseServer1;
import com.stream.NewAllStreamParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChainClient {
    /**
     * Message codes sent to the caller's Handler: the first is not used in this class, and the
     * success message carries the ResponseServer1 as its obj.
     */
    public static final int     CLIENT_MESSAGE_GET_SERVER   = 41001;
    public static final int     SERVER_CONNECT_FAILED       = -101;
    public static final int     SERVER_RESPONSE_SUCCEED     = 200;
    public static final String  WebSdkApi_Error             = "WebSdkApi_Error";

	public PostClient1          postClient;
    /**
     * aHost must equal the host stored in the cached record for that record to be reused.
     */
    public String               aHost, userName = "";
    public String               aClientId = "", aCustomFlag = "", aClientVer = "", aClientTime = "";
    public int                  aPort, aLangId;
    public int                  aClientType = 3;
    public ResponseServer1      responseServer1;
    static ChainClient          clientCore;
	public String               ustServerAddress;              // 返回客户端的srv_ip
	public int                  ustServerPort = 8300;               // 返回客户端的srv_port

	/**
	 * Wrapper around the native stream client; the CLTStartClient overloads recreate it if it is
	 * null.
	 */
	NewAllStreamParser Newstreamparser = null;
	private Context context;

	private String localFilePath = "";

	/**
	 * Lazily creates one shared instance, but the public constructor still lets callers make
	 * others.
	 */
	public static ChainClient getInstance(){
		if(clientCore == null){
			clientCore = new ChainClient();
			return clientCore;
		}
		return clientCore;
	}

	public ChainClient(){
		ustServerAddress = "";
		Newstreamparser = new NewAllStreamParser();
	}

	public void setupHost(Context context,String aHost,int aPort,String aClientId,int aLangId,String aCustomFlag,String aClientVer,String aClientTime){
		setContext(context);
		this.aHost = aHost;
		this.aPort = aPort;
		this.aClientId = aClientId;
		this.aLangId = aLangId;
		this.aCustomFlag = aCustomFlag;
		this.aClientVer = aClientVer;
		this.aClientTime = aClientTime;
	}

	public void setContext(Context context){
		this.context = context;
		// For package com.example.app this gives "//data//data//com.example.app//localFile.data".
		localFilePath = "//data//data//"+context.getPackageName()+"//localFile.data";
	}

	public void getCurrentBestServer(Context con, Handler handler) {
		getCurrentBestServer(con, "", handler);
	}

	/**
	 * One worker thread, so queued host probes run one after another in submission order.
	 */
	ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	public void getCurrentBestServer(final Context con, final String key, final Handler handler) {
		// Returns null when nothing has been saved under this key, which forces a fresh server
		// request.
		final ResponseServer1 responseServer = SharedPrefsUtil.getLoginInfo1(con, "loginInfo_chanClient");
		if(responseServer == null){
			authUstServer(con, handler);
		}else {
			// The date is rendered as "MM-dd" and split, so "03-07" becomes month 3 and day 7; if
			// the split does not give two parts, both stay 0.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
			String today_date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			String[] month_day = today_date.split("-");
			int month = 0,day=0;
			if(month_day != null && month_day.length == 2){
				month = Integer.parseInt(month_day[0]);
				day = Integer.parseInt(month_day[1]);
			}
			// 如果今天是保存的那天则直接使用，否则要重新验证，
			if (month == responseServer.month && day == responseServer.day && !TextUtils.isEmpty(aHost) && aHost.equals(responseServer.host)) {
				// The anonymous Handler binds to the calling thread's Looper, so handleMessage
				// runs there, not on the executor thread.
				this.singleThreadExecutor.execute(new HostConnectableRunable(responseServer.b.ust_ip, responseServer.b.ust_port, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The probe's message 1 is treated as reachable; any other value drops the
						// cached record and requests a new server.
						if(msg.what == 1 ){
							LogOut.i("getCurrentBestServer","读取到" + responseServer.month + "-" + responseServer.day + "号保存记录："+ responseServer.b.ust_ip);
							ustServerAddress = responseServer.b.ust_ip;
							ustServerPort = responseServer.b.ust_port;
							responseServer1 = responseServer;
							InitePostClient(responseServer);
							long isClientOk = CLTStartClient(responseServer);
							// Only a zero result from CLTStartClient is treated as a failed start.
							if(isClientOk != 0){
								handler.sendMessage(Message.obtain(handler,SERVER_RESPONSE_SUCCEED, responseServer));
							}else {
								handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
								LogOut.e(WebSdkApi_Error,"启动客户端失败");
							}
						}else{
							LogOut.e("getCurrentBestServer","读取到保存记录："+ responseServer.b.ust_ip + ",该服务器无法连接，正在重新获取ust服务器");
							authUstServer(con, handler);
						}
						super.handleMessage(msg);
					}
				}));

			} else {
				LogOut.i("getCurrentBestServer", "读取到" + responseServer.month + "-" + responseServer.day + ",保存记录超过一天，重新获取ust服务器");
				authUstServer(con, handler);
			}
		}
	}

	private void authUstServer(final Context con, final Handler handler){
		// With a null record this builds postClient on aHost, but only if no postClient exists
		// yet; an existing one is reused as is.
		InitePostClient(null);
		new Thread(){
			@Override
			public void run() {
				if(postClient.isServerConnected()){
					// The response is read from postClient only after isServerConnected returns
					// true.
					final ResponseServer1 responseServer = postClient.responseServer;
					if (responseServer != null && responseServer.b!=null) {
						ustServerAddress = responseServer.b.ust_ip;
						ustServerPort = responseServer.b.ust_port;
						responseServer1 = responseServer;
						// Saves the record stamped with today's date and aHost, so later calls on
						// the same day take the cached path.
						setCurrentBestServer(con, responseServer);
						long isClientOk = CLTStartClient(responseServer);
						LogOut.i("getCurrentBestServer","获取到新的认证服务器：" + responseServer.b.ust_ip + ",启动客户端："+isClientOk);
						handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseServer));
					}else {
						// If the new response has no server block, the last saved record is used
						// whatever its date.
						final ResponseServer1 savedServer = SharedPrefsUtil.getLoginInfo1(con, "loginInfo_chanClient");
						if(savedServer != null && savedServer.b!=null){
							ustServerAddress = savedServer.b.ust_ip;
							ustServerPort = savedServer.b.ust_port;
							responseServer1 = savedServer;
							CLTStartClient(savedServer);
							handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, savedServer));
						} else{
							// Last resort: a fixed address on port 8300. The client is still
							// started, but the caller gets SERVER_CONNECT_FAILED.
							ustServerAddress = "8.8.8.8";
							ustServerPort = 8300;
							LogOut.e("getCurrentBestServer","获取到新的ust服务器失败,启动局域网连接，外网不可访问！！！");
							CLTStartClient("8.8.8.8", 8300);
							handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
						}
					}
				} else {
					// The failure message carries a null obj.
					handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
				}
				super.run();
			}
		}.start();
	}

	// 启动云，开启客户端
	public long CLTStartClient(ResponseServer1 response){
		// Stays -1 when the record has no server block or an empty ust_ip, so no client is
		// created; response itself must not be null.
		long isOk = -1;
		if (Newstreamparser == null){
			Newstreamparser = new NewAllStreamParser();
		}
		if(response.b != null && !TextUtils.isEmpty(response.b.ust_ip)){
			isOk = Newstreamparser.RTS_CreateClient(response.b.ust_ip,response.b.ust_port);
		}
		return isOk;
	}

	public long CLTStartClient(String host, int port){
		// Unlike the other overload, the host is passed to the native call without any emptiness
		// check.
		long isOk = 0;
		if (Newstreamparser == null){
			Newstreamparser = new NewAllStreamParser();
		}
		isOk = Newstreamparser.RTS_CreateClient(host,port);
		return isOk;
	}

	//停止云
	public int CLTStopClient(){
		// Returns -1 when there is no parser; otherwise returns the native destroy result.
		int isOk = -1;
		if (Newstreamparser != null) {
			isOk = Newstreamparser.RTS_DestroyClient();
		}
		return isOk;
	}

	public String CLTLogData(int logType){
		// Returns an empty string instead of calling into native code when no parser exists.
		return (Newstreamparser == null) ? "" : Newstreamparser.CLTGetLogData(logType);
	}

    public boolean setCurrentBestServer(Context context, ResponseServer1 server) {
        // Stamps the record with the current aHost and today's month and day before storing it, so
        // the cache check can compare both later.
        server.host = aHost;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        String today_date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String[] month_day = today_date.split("-");
        if(month_day != null && month_day.length == 2){
            server.month = Integer.parseInt(month_day[0]);
            server.day = Integer.parseInt(month_day[1]);
        }
        return SharedPrefsUtil.setLoginInfo1(context, "loginInfo_chanClient", server);
    }

	private void InitePostClient(ResponseServer1 responseServer){
		// Only the first call builds postClient; later calls with a different record change
		// nothing.
		if(postClient == null) {
			if (responseServer != null){
				// Prefers the record's auth_ip and hands it the full record; without one, falls
				// back to aHost.
				if(responseServer.b != null && !TextUtils.isEmpty(responseServer.b.auth_ip)){
					postClient = new PostClient1(responseServer.b.auth_ip);
					postClient.setBestServerUrl(responseServer);
				}else {
					postClient = new PostClient1(aHost);
				}
			}else {
				postClient = new PostClient1(aHost);
			}
			postClient.setPara(aCustomFlag,aClientId,aClientVer);
		}
	}

	/**
	 * Returns "" without sending if postClient has not been built yet or the request is empty.
	 */
	public String sendRequst(String jsonString){
		String result = "";
		if(postClient == null){
			LogOut.e("sendRequst","未初始化postClient");
			return result;
		}
		if(TextUtils.isEmpty(jsonString)){
			LogOut.e("sendRequst","请求参数为空");
			return result;
		}
		result = postClient.sendRequst(jsonString);
		return result;
	}
}
