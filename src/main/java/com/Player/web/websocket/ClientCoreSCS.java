/*
 * Wraps a cloud web API (through WebRequestSCS) and a native streaming client (NewAllStreamParser)
 * behind one shared instance, and reports results to callers as Android Handler messages, with
 * WebRequestSCS.SERVER_RESPONSE_SUCCEED for success. setupHost records the connection parameters
 * and copies them to WebRequestSCS. getCurrentBestServer then chooses a UST server: it reuses a
 * cached record when that record is from today, was saved for the same host and is reachable, and
 * otherwise runs a new lookup. Either way it starts the native client through createClient. Device
 * list methods branch on isLocalList: local mode reads, edits and rewrites a JSON list in shared
 * preferences under localFilePath, RSA-encrypted when possible, while server mode builds a
 * WebRequestSCS and calls excute with a message code. setContext, which setupHost calls, must run
 * before any local list access, because it sets both context and localFilePath.
 */
package com.Player.web.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Core.PlayerClient;
import com.Player.Core.Utils.CommenUtil;
import com.Player.Source.LogOut;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TFileListNode;
import com.Player.web.request.ConnectInfo;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.request.RequestGetDeviceCloudStorageBody;
import com.Player.web.request.SenceRoom;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevListBody;
import com.Player.web.response.scs.ResponseServerBodySCS;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSON;
import com.stream.NewAllStreamParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 功能描述：使用 WebSdkApi 操作接口使用类
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class ClientCoreSCS {
    /**
     *
     * 功能描述：客户端SDK错误日志
     */
    public static final String ERROR = "ClientCore_error";
    
    /**
     *
     * 功能描述：API请求失败的错误信息
     */
    public static final String WebSdkApi_Error = "WebSdkApi_Error";
    
    /**
     *
     * 功能描述：启动失败
     */
    public static final int LUNCH_FAILED = -1;
    
    /**
     *
     * 功能描述：设备本地型列表缓存文件路径
     */
    public String localFilePath = "";
    
    /**
     *
     * 功能描述：是否使用本地设备列表
     */
    private boolean isLocalList;
    
    /**
     *
     * 功能描述：会话ID
     */
    public static String SESSION_ID = "";
    
    /**
     *
     * 功能描述：单例对象
     */
    static ClientCoreSCS clientCore ;

    public static String AppointAuthServer = "";

    public static boolean isAppointAuthServer;

    // When true, getCurrentBestServer skips server discovery and starts the native client directly
    // on aHost, using WebRequestSCS.appointUstPort as the port.
    public static boolean isAppointServer;

    // When true, getDevState passes each requested device id to NewAllStreamParser.kedaOffset
    // before it sends the state query.
    public static boolean isKeDaDev;

    // Connection parameters captured by setupHost. aHost is also compared with the host saved in
    // the cached server record to decide whether that record can be reused, and aCustomFlag and
    // aClientId feed encryptDevId.
    String aHost ;
    int aPort ;
    String aClientId ;
    int aLangId ;
    String aCustomFlag;
    String aClientVer;
    String aClientTime;
    int no_login_mode;
    // Set by setContext and by loginServerAtUserId. readList and writeLocalNodeList pass it to
    // SharedPrefsUtil, so it must be set before any local list read or write.
    private Context context ;
    
    
    // 单线程池，按提交顺序依次执行任务
    ExecutorService singleThreadExecutor =Executors.newSingleThreadExecutor();
    
    // Native client wrapper. It is created in the constructor and re-created by createClient if it
    // is null, and every native call in this class checks it for null first.
    NewAllStreamParser Newstreamparser =null ;
    
    // Address and port of the last createClient call. createClient compares them with a new
    // request so it can skip a reconnect to the same server, and CLTRestart reconnects with them.
    private String tempUst ="";
    private int tempPort =0;
    /**
     *
     * 功能描述：连接超时时间
     */
    public static int TIME_OUT = 8000;  
    
    /**
     *
     * 功能描述：设备列表的 Umid 最大长度
     */
    public static int UMID_MAX_LENGTH = 32;  
    
    /**
     *
     * 功能描述：设备的图片保存路径
     */
    String saveDirName ="";

    public static boolean isLoginHandlerBackServer = false;

    // Built by loginServerAtUserId from the package name, aHost and the user name, so each host
    // and user pair gets its own cached list key. getNodeList reads it when isDevListCache is on.
    public String cacheListPath="";//缓存保存的设备列表
    
    // When true, getNodeList in server mode first sends the list read from cacheListPath and then
    // still issues the server request, so the handler can receive two SERVER_RESPONSE_SUCCEED
    // messages for one call.
    public boolean isDevListCache =false;//是否是获取的缓存设备列表
    
    /**
     *
     * 功能描述：标识是否支持本地报警推送
     */
    public static boolean isSuportLocalAlarmPush =false;
    /**
     *
     * 功能描述：本地列表模式下不支持推送时返回的消息码
     */
    public static final int CLIENT_UNSUPPORT_LOCAL_PUSH = 4;
    
    /**
     *
     * 功能描述：UST 服务器地址
     */
    public static String ustServerAddress = "";
    
    // Port paired with ustServerAddress. restartClientCore reconnects with these two values.
    // authUstServer sets the port back to 8300 when neither a lookup nor a cached record gives a
    // server.
    public static int ustServerPort = 8300; 
    
    public static final int CLIENT_MESSAGE_VERSION=2;
    
    //应用秘钥
    
    String appKey ="";
    
    public static boolean needEncryp;
    
    public static boolean isWebSocket =false;
    
    //备用域名IP
    String sBackDoMainIp="";
    
    // Creates the native parser up front and sets the static NewAllStreamParser.saveModeisRun
    // flag. getInstance runs this constructor once, for the shared instance.
    public ClientCoreSCS(){
        
        Newstreamparser = new NewAllStreamParser();
        NewAllStreamParser.saveModeisRun = true;
    }
    
    /**
     *
     * 功能描述：获取 ClientCoreSCS 对象
     *
     * @return
     */
    public static ClientCoreSCS getInstance(){
        // Lazy creation: the first call builds the shared instance, and every later call returns
        // that same object.
        if(clientCore == null){
            clientCore = new ClientCoreSCS();
            return clientCore;
        }else{
            return clientCore;
        }
    }
    
    /**
     * 
     * 功能描述：建立服务器云API接口连接
     * @param context
     * @param aHost 云API地址
     * @param aPort 云API地址的端口
     * @param aClientId 终端用户机器码
     * @param aLangId 语言
     * @param aCustomFlag 厂商标识
     * @param aClientVer 客户端版本
     * @param aClientTime 发起请求客户端时间戳
     */
    public void setupHost(Context context, String aHost,int aPort,String aClientId,
            int aLangId,String aCustomFlag,String aClientVer,String aClientTime,String sBackDoMainIp,String appKey,String strServerParam){
        // setContext also derives localFilePath from the package name, so calling setupHost is
        // enough to make local list storage usable.
        setContext(context);
        this.aHost = aHost ;
        this.aPort = aPort ;
        this.aClientId = aClientId ;
        this.aLangId = aLangId ;
        this.aCustomFlag = aCustomFlag ;
        this.aClientVer = aClientVer ;
        this.aClientTime = aClientTime ;
        this.sBackDoMainIp =sBackDoMainIp;
        this.appKey = appKey ;
        
        // WebRequestSCS receives its own static copy of the parameters. strServerParam is passed
        // only here and is not kept on this object.
        WebRequestSCS.setupHost(aHost, aPort, aClientId, aLangId, aCustomFlag, aClientVer, aClientTime, sBackDoMainIp,appKey,strServerParam);
    
     //注册厂商标志.
        LogOut.d("setupHost", "setupHost:" + aHost);
        // Only two exact host values set a stream vendor flag. Any other host leaves
        // NewAllStreamParser's vendor settings as they already were.
        if("v4.api.cloud-one.example".equals(aHost)){
            LogOut.d("sDevVendorFlag", "sDevVendorFlag: hzts");
            NewAllStreamParser.sDevVendorFlag ="hzts";
        }else if("api.cloud-two.example".equals(aHost)){
            LogOut.d("sDevVendorFlag", "sDevVendorFlag: tdks");
            NewAllStreamParser.SetVendorClientFlag("tdks","tiandikuanshi");
        }

    }
    
    /**
     * 
     * 功能描述：设置自定义标识
     * @param customFlag
     * @param clientFlagNum
     */
    public static void setClientCustomFlag(String customFlag,int clientFlagNum){
        // Both values are static on NewAllStreamParser, so they affect every parser instance and
        // not only the one this class owns.
        NewAllStreamParser.CustomFlag=customFlag;
        NewAllStreamParser.clientFlagNum =clientFlagNum;
    }
    
    /**
     * 
     * 功能描述：启动当前登录服务器客户端
     * @param responseServerSCS 
     * @return
     */
    public long CLTStartClient(ResponseServerSCS responseServerSCS){
        // The record must have a body with a non-empty ust_ip. Otherwise the method returns
        // LUNCH_FAILED (-1) and does not touch the client that is running.
        if(responseServerSCS.b != null && !TextUtils.isEmpty(responseServerSCS.b.ust_ip)){
             return createClient(responseServerSCS.b.ust_ip,responseServerSCS.b.ust_port);
        }else{
        
            return LUNCH_FAILED;
        }
       
    }
    
    /**
     * 
     * 功能描述：启动当前登录服务器客户端
     * @param ip
     * @param port
     * @return
     */
    public long CLTStartClient(String ip,int port){
        
        return createClient(ip, port);
    }
    

    
    public void CLTRestart(){
        // Reconnects to the address and port of the last createClient call, even if that call
        // failed.
        createClient(tempUst, tempPort);
    }
    

    // Synchronized so that starts coming from handler callbacks and from restartClientCore's
    // worker thread cannot interleave the destroy and create steps below.
    private synchronized long createClient(String url,int port) {
        if(Newstreamparser != null ){
            // Short-circuit: same address, same port and connection state 2 return the existing
            // native handle without reconnecting. For example, a second createClient("host", 8300)
            // while state is 2 returns NewAllStreamParser.hMonClient with no teardown.
            if(tempPort == port && tempUst.equals(url)){
                if(QueryP2pServerConnState() == 2){
                    return NewAllStreamParser.hMonClient;
                }
            }
        }
        // Every other case destroys the current native client first, so a new address replaces the
        // old connection instead of adding a second one.
        CLTStopClient();
        
        if(Newstreamparser == null ){
            Newstreamparser = new NewAllStreamParser();
        }
        // tempUst and tempPort are recorded whatever ret is. Because the skip above also needs
        // state 2, a failed create does not block a retry with the same address.
        long ret = Newstreamparser.RTS_CreateClient(url ,port);
        
        tempPort = port;
        tempUst = url;
        return ret;
            
    }

    /**
     * 
     * 功能描述：停止当前的客户端
     * @return
     */
    public int CLTStopClient(){
        // Returns -1 when no parser exists; otherwise returns the result of RTS_DestroyClient.
        if(Newstreamparser != null)
            return Newstreamparser.RTS_DestroyClient();
        else return -1 ;
    }
    
    /**
     * 
     * 功能描述：获取客户端日志信息
     * @param what
     * @return
     */
    public String CLTLogData(int what) {
        // Returns an empty string rather than null when no parser exists.
        if(Newstreamparser == null) return "";
        return Newstreamparser.CLTGetLogData(what);
    }
    
    
    
    /* 
     * 服务器交互
     */

    /**
     * 
     * 功能描述：设置推送的终端token
     * @param pushToken
     */
    public void setPushToken(String pushToken){
        WebRequestSCS.setPushToken(pushToken);
    }
    
    /**
     * 
     * 功能描述：获取注册到服务器的状态返回
     * @param userId
     * @param token
     * @param handler
     */
    public void authUstServerAtUserId(String userId,String token,Handler handler){
        // userId and token are not used. Only the message code and the handler go to
        // WebRequestSCS, which builds the request from its own static state.
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_GET_SERVER, handler);
        
    }
    
     /**
     * 
     * 功能描述：获取 UST 服务器地址并启动客户端
     * @param con
     * @param userId
     * @param handler
     */
    private void authUstServer(final Context con,String userId,final Handler handler){
        // Clears the static address held by WebRequestSCS before the lookup starts.
        WebRequestSCS.ipAddress ="";
        authUstServerAtUserId(userId,"",new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // msg.obj is cast without checking msg.what. A null object falls through to the
                // cached-record branch.
                final ResponseServerSCS responseServer=(ResponseServerSCS) msg.obj;
                
                if(responseServer != null && responseServer .b !=null){
                    
                    // On success the new server is published in the static fields, saved with
                    // today's date through setCurrentBestServer and only then started. Saving
                    // first lets a later getCurrentBestServer on the same day reuse this server.
                    ustServerAddress = responseServer.b.ust_ip;
                    ustServerPort = responseServer.b.ust_port;
                    
                    setCurrentBestServer(con, responseServer.b.ust_ip, responseServer.b.ust_port);
                    
                    long lRet =CLTStartClient(responseServer);
                    LogOut.i("getCurrentBestServer", "获取到新的UST服务器："+responseServer.b.ust_ip+",启动客户端："+lRet);
                    
                    
                    handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, responseServer));
                 
                }else{
                    // The lookup failed, so the last saved record is used even if it is from an
                    // earlier day, and the caller still gets SERVER_RESPONSE_SUCCEED with that
                    // record.
                    ResponseServerSCS loginInfo=SharedPrefsUtil.getLoginInfoSCS(con, "loginInfo");
                    if(loginInfo != null && loginInfo.b != null){
                        // 使用缓存的数据来启动
                        ustServerAddress =loginInfo.b.ust_ip;
                        ustServerPort =loginInfo.b.ust_port;
                        CLTStartClient(loginInfo);
                        
                        handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, loginInfo));
                    }else{
                        // With no lookup result and no cached record, the native client starts on
                        // the fixed literal address and the caller gets SERVER_CONNECT_FAILED.
                        ustServerPort = 8300;
                        LogOut.e("getCurrentBestServer", "获取到新的ust服务器失败,启动局域网连接，外网不可访问！！！");
                        CLTStartClient("8.8.8.8", 8300);
                        
                        handler.sendEmptyMessage(WebRequestSCS.SERVER_CONNECT_FAILED);
                    }
                    
                   
                }
                
                super.handleMessage(msg);
            }
            
        });
    }
    
    
    /**
     *
     * 功能描述：获取并启动当前最佳服务器，指定服务器时直接连接指定服务器
     * @param context
     * @param handler
     */
    public void getCurrentBestServer(Context context,Handler handler){
     
        // In this mode the handler receives an empty ResponseServerSCS, so callers get no ust_ip
        // from the message object.
        if(isAppointServer){
            LogOut.d("isAppointServer", "指定穿透服务器连接："+aHost+":"+WebRequestSCS.appointUstPort);
            ustServerAddress = aHost;
            CLTStartClient(aHost, WebRequestSCS.appointUstPort);
            handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, new ResponseServerSCS()));
        }else{
            getCurrentBestServer(context, "", handler);
        }
        
    }
    
    
    /**
     *
     * 功能描述：
     *    无外网时使用缓存或局域网模式启动客户端；
     *    有外网时若缓存记录为当天且地址一致并可连接，则使用缓存服务器，否则重新获取 UST 服务器
     * @param con
     * @param userName
     * @param handler
     */
    public void getCurrentBestServer(final Context con,final String userName,final Handler handler){
        // Stores the context and localFilePath before the cached record is read.
        setContext(con);
        // Server record saved by setCurrentBestServer under the key loginInfo. It is null when
        // nothing has been saved yet, and that choice selects which of the two branches below
        // runs.
        final ResponseServerSCS responseServer=SharedPrefsUtil.getLoginInfoSCS(con, "loginInfo");
        
        if(responseServer == null){
            //若缓存中没有信息
            NetTool.isNetWorkAvailable(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what ==0){
                        LogOut.e("WebSdkApi_Error", "客户端没有检测到外网！启动局域网模式");
                        // Offline with no cached record: the client starts on the fixed literal
                        // address and success is still reported. The message object is null,
                        // because responseServer is null in this branch.
                        CLTStartClient("8.8.8.8", 8300);
                        handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, responseServer));
                    }else{
                        // Online with no cached record: full discovery through authUstServer,
                        // which saves the result.
                        authUstServer(con,userName, handler);
                    }
                }
            });
            
            
        }else{
            
            NetTool.isNetWorkAvailable(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what ==0){
                        LogOut.e("WebSdkApi_Error", "客户端没有检测到外网！启动缓存服务器局域网模式");
                        // Offline with a cached record: the client starts on the cached server
                        // whatever date the record has.
                        CLTStartClient(responseServer);
                        handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, responseServer));
                    }else{
                        //若是当前日期为缓存日期
                        String[] currentDate =new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis())).split("-");
                        boolean isToday =false ;
                        int month=0,day=0;
                        if(currentDate != null && currentDate.length == 2){
                            month = Integer.parseInt(currentDate[0]);
                            day = Integer.parseInt(currentDate[1]);
                            
                        }
                        // Only month and day are compared, so the year plays no part in the check.
                        if(month == responseServer.month && day == responseServer.day){
                            isToday= true;
                        }else{
                            isToday =false ;
                        }
                        
                        // The cached record is reused only when it is from today, aHost is set,
                        // and the record was saved for the same host. Any mismatch triggers a
                        // fresh lookup.
                        if(!isToday || TextUtils.isEmpty(aHost) || !aHost.equals(responseServer.host)){
                            LogOut.i("getCurrentBestServer", "读取到"+responseServer.month+"-"+responseServer.day+"号保存记录："+responseServer.b.ust_ip
                                    +",保存记录超过一天，重新获取ust服务器");
                            authUstServer(con,userName, handler);
                        }else{
                            // Probes the cached address on the single-thread executor, so probes
                            // run one after another. The nested Handler is bound to the looper of
                            // the thread running this callback.
                            singleThreadExecutor.execute(new HostConnectableRunable(responseServer.b.ust_ip, responseServer.b.ust_port,new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    
                                    // what 1 means the cached host accepted the probe connection.
                                    // Any other value counts as unreachable.
                                    if (msg.what == 1) {
                                        LogOut.i("getCurrentBestServer", "读取到"+responseServer.month+"-"+responseServer.day+"号保存记录："+responseServer.b.ust_ip);
                                        ustServerAddress = responseServer.b.ust_ip;
                                        // Only a zero client handle is treated as a start failure,
                                        // which reports SERVER_CONNECT_FAILED. Any other return
                                        // reports success with the cached record.
                                        if(CLTStartClient(responseServer) != 0){
                                            handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, responseServer));
                                            
                                        }else{
                                            handler.sendEmptyMessage(WebRequestSCS.SERVER_CONNECT_FAILED);
                                            LogOut.e(WebSdkApi_Error, "启动客户端失败");
                                        }
                                    } else {
                                        LogOut.e("getCurrentBestServer", "读取到保存记录："+responseServer.b.ust_ip+",该服务器无法连接，正在重新获取ust服务器");
                                        //若是这个 ip 连接不上
                                        
                                        authUstServer(con,userName, handler);
                                    }
                                    super.handleMessage(msg);
                                }
                                
                            }));
                        
                        }
                        
                    }
                }
            });
            
            
        }
        
    }

    // Creates or updates the saved server record with the given UST address, the current aHost and
    // today's month and day, then writes it back and returns the result of
    // SharedPrefsUtil.setLoginInfo. On the first save the SCS fields are empty or zero, isSelect
    // is true and userName is an empty string.
    public boolean setCurrentBestServer(Context context,String ustIp,int ustPort){
        ResponseServerSCS info=SharedPrefsUtil.getLoginInfoSCS(context, "loginInfo");
        if(info == null){
            info = new ResponseServerSCS() ;
            Header header = new Header() ;

            header.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
            info.h = header ;
            ResponseServerBodySCS body = new ResponseServerBodySCS() ;
            body.ust_ip = ustIp ;
            body.ust_port = ustPort ;
            body.scs_ip ="";
            body.scs_port =0 ;
            info.b = body;
            info.isSelect = true ;
            info.userName = "" ;
            info.host = aHost ;
            
        }else{
            // An existing record keeps its other fields, such as userName and the SCS address.
            // Only the UST address, the host and the date stamp change.
            info.b.ust_ip = ustIp ;
            info.b.ust_port = ustPort ;
            info.host = aHost ;
        }

        // getCurrentBestServer reads this date stamp to decide whether the record is from today.
        String[] currentDate =new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis())).split("-");
        if(currentDate != null && currentDate.length == 2){
            info.month = Integer.parseInt(currentDate[0]);
            info.day = Integer.parseInt(currentDate[1]) ;
        }
        return SharedPrefsUtil.setLoginInfo(context, "loginInfo", info) ;
    }
    
    /**
     * 
     * 功能描述：发送短信验证码 
     * @param smsType
     * @param phone
     * @param countryCode
     * @param handler
     */
    public void sendSMS(int smsType,String phone,String countryCode,final Handler handler) {
        // An empty phone number or country code is rejected here with what 0, and no request is
        // sent.
        WebRequestSCS sync = new WebRequestSCS(this);
        if(TextUtils.isEmpty(phone)){
            
            LogOut.e(ERROR, "手机号为空");
            handler.sendEmptyMessage(0);
            return ;
        }
        
        if(TextUtils.isEmpty(countryCode)){
            
            LogOut.e(ERROR, "国家手机编码为空");
            handler.sendEmptyMessage(0);
            return ;
        }
        
        sync.sendSMS(smsType, phone,countryCode, handler);
    }
    

    /**
     * 
     * 功能描述：注册用户
     * @param appName 客户端名称
     * @param appType 当前手机类型
     * @param userName 注册的用户
     * @param password 注册用户密码
     * @param email 邮箱
     * @param phone 手机号
     * @param countryCode
     * @param timeZone
     * @param langId
     * @param verifyCode 验证码
     * @param handler
     */
    public void registeredUser(String appName, int appType,
            String userName, String password, String email,String phone,
            String countryCode, int timeZone, int langId,
            String verifyCode,final Handler handler) {
        // Only userName, password and email are checked here. An empty one sends what 0 and stops,
        // and the other fields go to WebRequestSCS unchecked.
        WebRequestSCS sync = new WebRequestSCS(this);
        if(TextUtils.isEmpty(userName)){
            
            LogOut.e(ERROR, "用户名为空");
            handler.sendEmptyMessage(0);
            return ;
        }
        
        if(TextUtils.isEmpty(password)){
            
            LogOut.e(ERROR, "密码为空");
            handler.sendEmptyMessage(0);
            return ;
        }
        if(TextUtils.isEmpty(email)){
            
            LogOut.e(ERROR, "邮箱为空");
            handler.sendEmptyMessage(0);
            return ;
        }
        sync.registeredUser(appName, appType, 
                userName, password, email,phone,
                countryCode, timeZone, langId,
                verifyCode,handler);
    }


    /**
     * 
     * 功能描述：使用用户名进行服务器登录
     * @param context
     * @param userName
     * @param password
     * @param handler
     */
    public void loginServerAtUserId(final Context context,String userName,String password,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        // Sets context but, unlike setContext, leaves localFilePath as it is.
        this.context =context ;

        // Local-list mode without local push support needs no server login. A success response
        // with isLocalLogin set goes straight to the handler, and cacheListPath is not set.
        if(!isSuportLocalAlarmPush && isLocalList){
            ResponseCommon common =new ResponseCommon();
            common.h = new Header();
            common.isLocalLogin =true;
            common.h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
            handler.sendMessage(Message.obtain(handler, common.h.e, common));
        }else{
            sync.loginServerAtUserId(context,isLocalList, userName, password, handler);
            // Set after the login request is started. It names the cached device list for this
            // host and user, which getNodeList reads when isDevListCache is on.
            cacheListPath ="//data//data//"+context.getPackageName()+"//"+"devlist"+aHost+userName+".data";
        }
       
    }
    
    
    /**
     * 
     * 功能描述：退出服务器登录
     * @param postType 推送类型
     * @param handler
     */
    public void logoutServer(int postType,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
 
        // Local mode reports success without a server call and then leaves local-list mode, so
        // later calls go to the server.
        if(isLocalList){
            ResponseCommon common =new ResponseCommon();
            common.h = new Header();
            common.h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
            handler.sendMessage(Message.obtain(handler, common.h.e, common));
            isLocalList =false;
        }else{
            sync.logoutServer(postType);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_LOGOUT, handler);
        }
    } 
    
    
    /**
     * 
     * 功能描述：获取指定节点的子数据节点
     * @param isLocalList 是否使用本地设备列表
     * @param parentNodeId
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getNodeList(boolean isLocalList,final String parentNodeId, final int pageIndex, final int pageSize,final Handler handler){
        
        // Stores the chosen mode, so later device operations and the short getNodeList overload
        // follow the same mode.
        this.isLocalList =isLocalList;
        
        if(isLocalList){
            // Local reads run on a new thread and lock on the current localFilePath string object,
            // so local reads that share that object run one at a time.
            new Thread(){
                public void run() {
                    synchronized(localFilePath){
                        ResponseDevList devList = readLocalNodeList(localFilePath);
                        if(devList != null){
                            // An empty parent id or "0" means the root level, and the returned
                            // list is then marked isRootDir.
                            if(TextUtils.isEmpty(parentNodeId)||parentNodeId.equals("0")){
                                devList.isRootDir =true;
                            }
                        }
                        handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, devList));
                    }
                    super.run();
                };
            }.start();
        }else{
            //先返回缓存的设备列表，再请求服务器
            if(isDevListCache){
                 // readLocalNodeList always returns a response object, so only the nodes list
                 // decides whether the cached reply is sent.
                 ResponseDevList devList =readLocalNodeList( cacheListPath);
    
                 if(devList != null && devList.b.nodes !=null){
                     
                     devList.isDevListCache =true;
                	 	if(TextUtils.isEmpty(parentNodeId)||parentNodeId.equals("0")){
                	 	    devList.isRootDir =true;
                	 	}
                     handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, devList));
                 }
                 
            }
            // The server request is always issued in this mode, after any cached reply has been
            // sent.
            WebRequestSCS sync = new WebRequestSCS(this);
            sync.getNodeList(parentNodeId, pageIndex, pageSize);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_GET_DEV_LIST, handler);
        }
       
    }
    
    /**
     * 
     * 功能描述：获取指定节点的子数据节点
     * @param parentNodeId
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getNodeList( final String parentNodeId, final int pageIndex, final int pageSize,final Handler handler){
        // Uses the mode set most recently by the other getNodeList overload or by setLocalList.
        getNodeList( isLocalList, parentNodeId,  pageIndex,  pageSize, handler);
    }
    
    /**
     * 
     * 功能描述：用户密码修改
     * @param oldPwd
     * @param newPwd
     */
    public void modifyUserPassword( String oldPwd,String newPwd,final Handler handler){

        WebRequestSCS sync = new WebRequestSCS(this);
        // The three modifyUserPassword overloads differ only in which
        // WebRequestSCS.modifyUserPassword variant fills the request. All three report under
        // CLIENT_MESSAGE_MODIFY_PAWSSWORD.
        sync.modifyUserPassword( oldPwd, newPwd);
        
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_MODIFY_PAWSSWORD, handler);
    }
    
    /**
     * 
     * 功能描述：修改用户密码
     * @param userName
     * @param oldPwd
     * @param newPwd
     * @param handler
     */
    public void modifyUserPassword( String userName,String oldPwd,String newPwd,final Handler handler){

        WebRequestSCS sync = new WebRequestSCS(this);
        sync.modifyUserPassword( userName,oldPwd, newPwd);
        
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_MODIFY_PAWSSWORD, handler);
    }
    
    /**
     * 
     * 功能描述：修改用户密码
     * @param userName
     * @param oldPwd
     * @param newPwd
     * @param verifyCode
     * @param handler
     */
    public void modifyUserPassword( String userName,String oldPwd,String newPwd,String verifyCode,final Handler handler){

        WebRequestSCS sync = new WebRequestSCS(this);
        sync.modifyUserPassword( userName,oldPwd, newPwd,verifyCode);
        
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_MODIFY_PAWSSWORD, handler);
    }
    

    /**
     * 
     * 功能描述：重置用户密码
     * @param userName
     * @param phoneOrEmail
     * @param newPwd
     * @param verifyType
     * @param verifyCode
     * @param countryCode
     * @param handler
     */
    public void resetUserPassword( String userName,String phoneOrEmail,String newPwd,int verifyType,String verifyCode,String countryCode,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        // Unlike most methods here, the message code and the handler go straight into
        // resetUserPassword instead of a separate excute call.
        sync.resetUserPassword(WebRequestSCS.CLIENT_MESSAGE_RESET_PAWSSWORD, userName, phoneOrEmail, newPwd, verifyType, verifyCode,countryCode, handler);
    }

    
    /**
     * 
     * 功能描述：添加设备
     * @param nodeName
     * @param parent_node_id
     * @param nodeType
     * @param connMode
     * @param dev_vendor_id
     * @param umid
     * @param ip
     * @param port
     * @param user
     * @param pwd
     * @param channelNum
     * @param selectChNum
     * @param devStreamNo
     * @param devPriority
     * @param roleId
     * @param handler
     */
    public void addNodeInfo( String nodeName, String parent_node_id,
            int nodeType, int connMode, int dev_vendor_id,String umid,
            String ip, int port, String user, String pwd,
            int  channelNum,int selectChNum, int devStreamNo,int devPriority,int roleId,Handler handler) {

        // A umid longer than UMID_MAX_LENGTH (32) is rejected with UMID_INVALID before anything
        // else. A null or empty umid passes this check.
        if(!TextUtils.isEmpty(umid) && umid.length() > UMID_MAX_LENGTH ){
            handler.sendEmptyMessage(WebRequestSCS.UMID_INVALID);
            LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
            return ;
        }
        // From here on the result of CommenUtil.replaceBlank is stored or sent in place of the raw
        // umid.
        String noSpaceStr = CommenUtil.replaceBlank(umid);
        // Only logs; the string is used either way.
        if(noSpaceStr.contains("\n")||noSpaceStr.contains("\r\n")){
            Log.i("dev_umid", "存在换行符");
        }
        
        WebRequestSCS httpsync = new WebRequestSCS(this);
        if(isLocalList){
            //初始化失败
            if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
            // Reads the current list and appends to it. The whole list is written back at the end.
            List<DevItemInfo> devItemInfos=readList(localFilePath);
         
            //设置默认值，防空指针
            if(TextUtils.isEmpty(ip)){
                ip ="";
            }
            if(TextUtils.isEmpty(noSpaceStr)){
                noSpaceStr = "";
            }
            
            // Node id seed. The current milliseconds modulo Integer.MAX_VALUE are added to the
            // list size as integers and then turned into text. For example, 5 existing items and
            // old = 1000 give "1005". Each channel added below uses the grown list size, so it
            // gets the next number.
            int old =(int) (System.currentTimeMillis()%Integer.MAX_VALUE) ;
            DevItemInfo devItemInfo =FileUtils.toDevItemInfo( nodeName, parent_node_id, nodeType,
                    connMode,dev_vendor_id,devItemInfos.size()+old+"", noSpaceStr,
                    ip, port, user, pwd, channelNum, selectChNum,devStreamNo, nodeType == 1 ? DeviceTypeDef.DEVICE_DVR : DeviceTypeDef.DEVICE_CAMREA,null);
            
           //  devItemInfo加密
           
           if(nodeType == 1){
               devItemInfo.dev_id =encryptDevId(String.valueOf(devItemInfo.node_id), noSpaceStr, channelNum);
           }else if(nodeType == NodeTypeDef.CAMREA_NODE){
               devItemInfo.dev_id =encryptDevId(String.valueOf(devItemInfo.node_id), noSpaceStr, channelNum);
           }
            
           // The device is appended before its channels, so the list holds the parent immediately
           // followed by channels 0 to channelNum-1.
           devItemInfos.add(devItemInfo);
           
           if(nodeType == 1){
               // A device gets one camera child per channel, named with nodeName and a number
               // starting at 1. For example, channelNum 2 under "Gate" adds "Gate 1" for channel 0
               // and "Gate 2" for channel 1, each with its own dev_id.
               for(int i =0;i<channelNum;i++){
                   DevItemInfo channelItem =FileUtils.toDevItemInfo( nodeName+" "+String.valueOf(i+1), devItemInfo.node_id, NodeTypeDef.CAMREA_NODE,
                           connMode,dev_vendor_id,devItemInfos.size()+old+"", noSpaceStr,
                           ip, port, user, pwd, i,i,devStreamNo, DeviceTypeDef.DEVICE_CAMREA,null);
                   
                   channelItem.dev_id =encryptDevId(String.valueOf(channelItem.node_id), noSpaceStr, i);
                   devItemInfos.add(channelItem);
               }
           }
          
             // A successful write sends a ResponseCommon with SERVER_RESPONSE_SUCCEED. A failed
             // write sends what 200.
             if(writeLocalNodeList(localFilePath, devItemInfos)){
                 ResponseCommon common =new ResponseCommon();
                 Header h =new Header() ;
                 h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
                 common.h = h;
                 handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));

             }else{
                 handler.sendEmptyMessage(200);
             }
            
          
            return;
        }else{
            // Server mode sends the cleaned umid. devPriority and roleId are used only on this
            // path, not in local mode.
            httpsync.addNodeInfo( nodeName, parent_node_id,
                    nodeType, connMode, dev_vendor_id,noSpaceStr,
                    ip, port, user, pwd, channelNum,selectChNum, devStreamNo, nodeType == 1 ? DeviceTypeDef.DEVICE_DVR : DeviceTypeDef.DEVICE_CAMREA,null,devPriority,roleId);
            httpsync.excute(WebRequestSCS.CLIENT_MESSAGE_ADD_DEV, handler);
        }
        
	}
    
    
    /**
     * 
     * 功能描述：添加设备
     * @param nodeName
     * @param parent_node_id 节点ID
     * @param nodeType 1设备;2通道
     * @param connMode
     * @param dev_vendor_id 厂商ID
     * @param umid 设备ID
     * @param ip IP地址
     * @param port IP地址端口
     * @param user 设备登陆用户
     * @param pwd 设备登陆密码
     * @param channelNum
     * @param selectChNum
     * @param devStreamNo 设备多媒体码流ID
     * @param devPriority
     * @param childNames 通道名称
     * @param roleId
     * @param wallId
     * @param handler
     */
    public void addNodeInfoEx( String nodeName, String parent_node_id,
            int nodeType, int connMode, int dev_vendor_id,String umid,
            String ip, int port, String user, String pwd,
            int  channelNum,int selectChNum, int devStreamNo,int devPriority,List<String> childNames,int roleId,int wallId,Handler handler) {

        // Same local flow as addNodeInfo, except that channel names can come from childNames.
        if(!TextUtils.isEmpty(umid) && umid.length() > UMID_MAX_LENGTH ){
            handler.sendEmptyMessage(WebRequestSCS.UMID_INVALID);
            LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
            return ;
        }
        String noSpaceStr = CommenUtil.replaceBlank(umid);
        
        WebRequestSCS httpsync = new WebRequestSCS(this);
        if(isLocalList){
            //初始化失败
            if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
            List<DevItemInfo> devItemInfos=readList(localFilePath);
         
            //设置默认值，防空指针
            if(TextUtils.isEmpty(ip)){
                ip ="";
            }
            if(TextUtils.isEmpty(noSpaceStr)){
                noSpaceStr = "";
            }
            
            int old =(int) (System.currentTimeMillis()%Integer.MAX_VALUE) ;
            DevItemInfo devItemInfo =FileUtils.toDevItemInfo( nodeName, parent_node_id, nodeType,
                    connMode,dev_vendor_id,devItemInfos.size()+old+"", noSpaceStr,
                    ip, port, user, pwd, channelNum, selectChNum,devStreamNo, nodeType == 1 ? DeviceTypeDef.DEVICE_DVR : DeviceTypeDef.DEVICE_CAMREA,childNames);
            
           //  devItemInfo加密
           
           if(nodeType == 1){
               devItemInfo.dev_id =encryptDevId(String.valueOf(devItemInfo.node_id), noSpaceStr, channelNum);
           }else if(nodeType == NodeTypeDef.CAMREA_NODE){
               devItemInfo.dev_id =encryptDevId(String.valueOf(devItemInfo.node_id), noSpaceStr, channelNum);
           }
            
           devItemInfos.add(devItemInfo);
           
           if(nodeType == 1){
               for(int i =0;i<channelNum;i++){
                   DevItemInfo channelItem ;
                   // A name is taken from childNames only when the list has a non-empty entry at
                   // this index. A shorter list, or a blank entry, falls back to the numbered
                   // default name.
                   if(childNames != null && childNames.size()>i && !TextUtils.isEmpty(childNames.get(i))){
                       channelItem = FileUtils.toDevItemInfo(childNames.get(i), devItemInfo.node_id, NodeTypeDef.CAMREA_NODE,
                               connMode,dev_vendor_id,devItemInfos.size()+old+"", noSpaceStr,
                               ip, port, user, pwd, i,i,devStreamNo, DeviceTypeDef.DEVICE_CAMREA,null);
                   }else{
                       channelItem =FileUtils.toDevItemInfo( nodeName+" "+String.valueOf(i+1), devItemInfo.node_id, NodeTypeDef.CAMREA_NODE,
                               connMode,dev_vendor_id,devItemInfos.size()+old+"", noSpaceStr,
                               ip, port, user, pwd, i,i,devStreamNo, DeviceTypeDef.DEVICE_CAMREA,null);
                   
                   }
                   
        
                   channelItem.dev_id =encryptDevId(String.valueOf(channelItem.node_id), noSpaceStr,i);
                   devItemInfos.add(channelItem);
               }
           }
          
             if(writeLocalNodeList(localFilePath, devItemInfos)){
                 ResponseCommon common =new ResponseCommon();
                 Header h =new Header() ;
                 h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
                 common.h = h;
                 handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));

             }else{
                 handler.sendEmptyMessage(200);
             }
            
          
            return;
        }else{
            // Server mode passes childNames and wallId and, unlike addNodeInfo, no device-type
            // argument.
            httpsync.addNodeInfo( nodeName, parent_node_id,
                    nodeType, connMode, dev_vendor_id,noSpaceStr,
                    ip, port, user, pwd, channelNum,selectChNum, devStreamNo, devPriority,childNames,roleId,wallId);
            httpsync.excute(WebRequestSCS.CLIENT_MESSAGE_ADD_DEV, handler);
        }
        
	}
	
	
	/**
	 * 
	 * 功能描述：修改设备
	 * @param nodeId 节点ID
	 * @param node_name 节点名
	 * @param nodeType 节点的类型(1、设备;2、分屏通道)
	 * @param dev_vendor_id 设备厂商ID
	 * @param connMode 连接方式
	 * @param umid 设备ID
	 * @param ip IP地址
	 * @param port 端口
	 * @param dev_user 设备登陆用户
	 * @param dev_passaword 设备登陆密码
	 * @param dev_ch_num 通道号
	 * @param selectchNum
	 * @param dev_relation_id
	 * @param roleId
	 * @param handler
	 */
    public void modifyNodeInfo(final String nodeId, String node_name,
            final int nodeType, int dev_vendor_id, int connMode, String umid,
            String ip, int port, String dev_user, String dev_passaword,
            int dev_ch_num,int selectchNum, final String dev_relation_id,int roleId, final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);

        // Local edits update the matching node and each of its direct children. nodeType,
        // dev_vendor_id, dev_relation_id and roleId are used only in server mode.
        if(isLocalList){
            if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
            List<DevItemInfo> list = readList(localFilePath);
            DevItemInfo old  ;
            for(int index=0;index<list.size();index++){
                old = list.get(index);
                if(String.valueOf(old.node_id).equals(nodeId)){
                    old.node_name = node_name;
                    // dev_ch_num is passed in two positions, followed by selectchNum.
                    // DevItemInfo.toConnectParams defines what each position means.
                    old.conn_params = DevItemInfo.toConnectParams(connMode, umid, ip, port, dev_user, dev_passaword, dev_ch_num, dev_ch_num, selectchNum);
                    
                }else if(String.valueOf(old.parent_node_id).equals(nodeId) ){
                   //连带修改设备节点下的通道
                    ConnectInfo devInfo = ConnectInfo.changetoConnectInfo(old.conn_params);
                    // A child keeps the channel number from its existing conn_params but takes the
                    // device's new address, umid and credentials.
                    old.conn_params = DevItemInfo.toConnectParams(connMode, umid, ip, port, dev_user, dev_passaword, devInfo.DevChNo, devInfo.DevChNo, selectchNum);
                    
                }
            }
          
            if(writeLocalNodeList(localFilePath, list)){
                ResponseCommon common=new ResponseCommon();
                Header h = new Header() ;
                h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
                common.h = h;
                handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
            }else{
                handler.sendEmptyMessage(200);
            }
            return;
        }else{

            sync.modifyNodeInfo(nodeId, node_name, nodeType, dev_vendor_id, 
                    connMode, umid, ip, port, dev_user, dev_passaword, dev_ch_num, selectchNum, dev_relation_id,roleId);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_MODIFY_DEV, handler);
        }
        
    }

    
    /**
     * 
     * 功能描述：删除设备
     * @param nodeId
     * @param nodeType
     * @param idType
     * @param devType
     * @param fromUser
     * @param toUser
     * @param handler
     */
    public void deleteNodeInfoEx(final String nodeId, final int nodeType,final int idType, final int devType, String fromUser, String toUser, final Handler handler) {
       
        WebRequestSCS sync = new WebRequestSCS(this);
        
       // A local delete drops the node and its direct children. oldList collects everything to
       // remove. removeList holds the entries whose alarm registration is cleared: the node itself
       // only if it is a camera, plus all of its children.
       if(isLocalList){
           if(TextUtils.isEmpty(localFilePath)){
               handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
               LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
               return ;
           }
           List<DevItemInfo> list = readList(localFilePath);
           List<DevItemInfo> oldList = new ArrayList<DevItemInfo>();
           List<DevItemInfo> removeList = new ArrayList<DevItemInfo>();
          
           for(int index=0;index<list.size();index++){
               DevItemInfo old =list.get(index);
               if(String.valueOf(old.node_id).equals(nodeId)){
                   oldList.add(old);
                   if(old.node_type==NodeTypeDef.CAMREA_NODE){
                       removeList.add(old);
                   }
               }else if(String.valueOf(old.parent_node_id).equals(nodeId)){
                   
                   oldList.add(old);
                   removeList.add(old);
               }
           }
           
           int [] channels = new int [0];
           
           // Builds one P2pConnectInfo per entry in removeList and hands the array to
           // WebRequestSCS.alarmSettings.
           P2pConnectInfo[] p2pInfos = new P2pConnectInfo[removeList.size()];
           for(int index=0;index<p2pInfos.length;index++){
               DevItemInfo devItemInfo = removeList.get(index);
               P2pConnectInfo temp=new P2pConnectInfo();
               temp.umid=devItemInfo.umid;
               temp.user =devItemInfo.dev_user;
               temp.passwd =devItemInfo.dev_passaword;
               temp.dev_name =devItemInfo.node_name;
               temp.dev_id =devItemInfo.dev_id;
               temp.channel =devItemInfo.dev_ch_no;
               p2pInfos[index] = temp ;
               
           }
           alarmSettings(p2pInfos);
           // Then sends an alarm setting with setType 2 and an empty channel array to a Handler
           // nobody reads, so its outcome never reaches the caller. In local mode without local
           // push support that call only posts CLIENT_UNSUPPORT_LOCAL_PUSH to the unread handler.
           alarmSettings(2, "", channels, new Handler(), "");
           
           
           
           // Entries are removed after the alarm calls. removeAll drops every entry that equals
           // one in oldList.
           list.removeAll(oldList);
           
           if(writeLocalNodeList(localFilePath, list)){
               ResponseCommon common=new ResponseCommon();
               Header h = new Header();
               h.e =WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
               common.h=h;
               handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
           }else{
               handler.sendEmptyMessage(200);
           }
           return;
           
       }else{
           // Server mode passes devType, fromUser and toUser through unchanged.
           sync.deleteNodeInfoEx(nodeId, nodeType,idType,devType,fromUser,toUser);
           sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_DEV, handler);
       }
        
    }
    
    
    /**
     * 
     * 功能描述：删除指定节点
     * @param nodeId
     * @param nodeType
     * @param idType
     * @param handler
     */
    public void deleteNodeInfo(final String nodeId, final int nodeType, final int idType, final Handler handler) {
        // The local path matches deleteNodeInfoEx. Server mode derives the device type from
        // nodeType instead: 1 maps to DEVICE_DVR and any other value to DEVICE_CAMREA.
        WebRequestSCS sync = new WebRequestSCS(this);
        if(isLocalList){
           if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
           List<DevItemInfo> list = readList(localFilePath);
           List<DevItemInfo> oldList = new ArrayList<DevItemInfo>();
           List<DevItemInfo> removeList = new ArrayList<DevItemInfo>();
          
           for(int index=0;index<list.size();index++){
               DevItemInfo old =list.get(index);
               if(String.valueOf(old.node_id).equals(nodeId)){
                   oldList.add(old);
                   if(old.node_type==NodeTypeDef.CAMREA_NODE){
                       removeList.add(old);
                   }
               }else if(String.valueOf(old.parent_node_id).equals(nodeId)){
                   
                   oldList.add(old);
                   removeList.add(old);
               }
           }
           
           int [] channels = new int [0];
           
           P2pConnectInfo[] p2pInfos = new P2pConnectInfo[removeList.size()];
           for(int index=0;index<p2pInfos.length;index++){
               DevItemInfo devItemInfo = removeList.get(index);
               P2pConnectInfo temp=new P2pConnectInfo();
               temp.umid=devItemInfo.umid;
               temp.user =devItemInfo.dev_user;
               temp.passwd =devItemInfo.dev_passaword;
               temp.dev_name =devItemInfo.node_name;
               temp.dev_id =devItemInfo.dev_id;
               temp.channel =devItemInfo.dev_ch_no;
               p2pInfos[index] = temp ;
               
           }
           alarmSettings(p2pInfos);
           alarmSettings(2, "", channels, new Handler(), "");
           
           
           
           list.removeAll(oldList);
           
           if(writeLocalNodeList(localFilePath, list)){
               ResponseCommon common=new ResponseCommon();
               Header h = new Header();
               h.e =WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
               common.h=h;
               handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
           }else{
               handler.sendEmptyMessage(200);
           }
           return;
        }else{
            sync.deleteNodeInfo(nodeId, nodeType, idType, nodeType==1?DeviceTypeDef.DEVICE_DVR:DeviceTypeDef.DEVICE_CAMREA);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_DEV, handler);
        }
    }
    
    
    /**
     * 
     * 功能描述：删除设备
     * @param nodeIds
     * @param nodeType
     * @param idType
     * @param devType
     * @param fromUser
     * @param toUser
     * @param handler
     */
    public void deleteNodeInfoExs(final String[] nodeIds, final int nodeType,final int idType, final int devType, String fromUser, String toUser, final Handler handler) {
       
        WebRequestSCS sync = new WebRequestSCS(this);
        
       if(isLocalList){
           if(TextUtils.isEmpty(localFilePath)){
               handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
               LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
               return ;
           }
           List<DevItemInfo> list = readList(localFilePath);
           List<DevItemInfo> oldList = new ArrayList<DevItemInfo>();
           List<DevItemInfo> removeList = new ArrayList<DevItemInfo>();
          
           // Matches against any id in the array. A child is removed when its parent is listed,
           // even if the child's own id is not.
           List<String> nodeIdList =Arrays.asList(nodeIds);
           for(int index=0;index<list.size();index++){
               DevItemInfo old =list.get(index);
               if(nodeIdList.contains(String.valueOf(old.node_id))){
                   oldList.add(old);
                   if(old.node_type==NodeTypeDef.CAMREA_NODE){
                       removeList.add(old);
                   }
               }else if(nodeIdList.contains(String.valueOf(old.parent_node_id))){
                   
                   oldList.add(old);
                   removeList.add(old);
               }
           }
           
           int [] channels = new int [0];
           
           P2pConnectInfo[] p2pInfos = new P2pConnectInfo[removeList.size()];
           for(int index=0;index<p2pInfos.length;index++){
               DevItemInfo devItemInfo = removeList.get(index);
               P2pConnectInfo temp=new P2pConnectInfo();
               temp.umid=devItemInfo.umid;
               temp.user =devItemInfo.dev_user;
               temp.passwd =devItemInfo.dev_passaword;
               temp.dev_name =devItemInfo.node_name;
               temp.dev_id =devItemInfo.dev_id;
               temp.channel =devItemInfo.dev_ch_no;
               p2pInfos[index] = temp ;
               
           }
           alarmSettings(p2pInfos);
           alarmSettings(2, "", channels, new Handler(), "");
           
           
           
           list.removeAll(oldList);
           
           if(writeLocalNodeList(localFilePath, list)){
               ResponseCommon common=new ResponseCommon();
               Header h = new Header();
               h.e =WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
               common.h=h;
               handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
           }else{
               handler.sendEmptyMessage(200);
           }
           return;
           
       }else{
           sync.deleteNodeInfoExs(nodeIds, nodeType,idType,devType,fromUser,toUser);
           sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_DEV, handler);
       }
        
    }
    
    
    /**
     * 
     * 功能描述：删除指定节点
     * @param nodeIds
     * @param nodeType
     * @param idType
     * @param handler
     */
    public void deleteNodeInfos(final String[] nodeIds, final int nodeType, final int idType, final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isLocalList){
            if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
            List<DevItemInfo> list = readList(localFilePath);
            List<DevItemInfo> oldList = new ArrayList<DevItemInfo>();
            List<DevItemInfo> removeList = new ArrayList<DevItemInfo>();
           
            // Same set matching as deleteNodeInfoExs: listed nodes and the direct children of
            // listed nodes are removed.
            List<String> nodeIdList =Arrays.asList(nodeIds);
            for(int index=0;index<list.size();index++){
                DevItemInfo old =list.get(index);
                if(nodeIdList.contains(String.valueOf(old.node_id))){
                    oldList.add(old);
                    if(old.node_type==NodeTypeDef.CAMREA_NODE){
                        removeList.add(old);
                    }
                }else if(nodeIdList.contains(String.valueOf(old.parent_node_id))){
                    
                    oldList.add(old);
                    removeList.add(old);
                }
            }
            
            int [] channels = new int [0];
            
            P2pConnectInfo[] p2pInfos = new P2pConnectInfo[removeList.size()];
            for(int index=0;index<p2pInfos.length;index++){
                DevItemInfo devItemInfo = removeList.get(index);
                P2pConnectInfo temp=new P2pConnectInfo();
                temp.umid=devItemInfo.umid;
                temp.user =devItemInfo.dev_user;
                temp.passwd =devItemInfo.dev_passaword;
                temp.dev_name =devItemInfo.node_name;
                temp.dev_id =devItemInfo.dev_id;
                temp.channel =devItemInfo.dev_ch_no;
                p2pInfos[index] = temp ;
                
            }
            alarmSettings(p2pInfos);
            alarmSettings(2, "", channels, new Handler(), "");
            
            
            
            list.removeAll(oldList);
            
            if(writeLocalNodeList(localFilePath, list)){
                ResponseCommon common=new ResponseCommon();
                Header h = new Header();
                h.e =WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
                common.h=h;
                handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
            }else{
                handler.sendEmptyMessage(200);
            }
            return;
        }else{
            sync.deleteNodeInfos(nodeIds, nodeType, idType, nodeType==1?DeviceTypeDef.DEVICE_DVR:DeviceTypeDef.DEVICE_CAMREA);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_DEV, handler);
        }
    }
    
    /**
     * 
     * 功能描述：标记当前选择的播放节点
     * @param nodeId
     */
    public boolean setPlayHistory(String nodeId){
        // Acts only in local mode. It returns false in server mode, when localFilePath is empty,
        // or when the list is empty.
        boolean isSuccess = false ;
        if(isLocalList){
            if(TextUtils.isEmpty(localFilePath)){
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return isSuccess ;
            }
            List<DevItemInfo> list = readList(localFilePath);
            for(int index=0;index<list.size();index++){
                DevItemInfo old =list.get(index);
                // Marks each node whose id matches and clears the flag on all other nodes, so only
                // nodes with this id stay selected.
                if(String.valueOf(old.node_id).equals(nodeId)){
                    old.isSelectToPlay =true ;
                    
                }else {
                    //其余全部设置为false;
                    old.isSelectToPlay =false ;
                }
            }
            // An empty list is not rewritten, and the method then returns false.
            if(!list.isEmpty()){
                isSuccess=writeLocalNodeList(localFilePath, list);
            }
            
        }
        return isSuccess ;
    }
    

    /**
     * 
     * 功能描述：获取站点列表
     * @param handler
     */
    public void getServerList(final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_GET_SERVER_LIST, handler);
    }
    
    /**
     * 
     * 功能描述：设备报警信息查询
     * @param pageIndex
     * @param pageSize
     * @param beginTime
     * @param endTime
     * @param filterTypes
     * @param umid
     * @param nodeId
     * @param handler
     */
    public void queryAlarm(final int pageIndex, final int pageSize, 
            String beginTime,String endTime,int[] filterTypes,String umid,String nodeId, final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        // The sort field is fixed to alarm_time.
        sync.queryAlarm(pageIndex, pageSize, "alarm_time", beginTime, endTime,filterTypes,umid, nodeId);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_ALARM_LIST, handler);
    }
    
    /**
     * 
     * 功能描述：获取报警列表
     * @param handler
     */
    public void queryAlarmList( final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        // Alarm features run only when local push is supported or the client is not in local-list
        // mode. Otherwise the handler gets CLIENT_UNSUPPORT_LOCAL_PUSH (4) and no request is made.
        if(isSuportLocalAlarmPush||!isLocalList){
            // Page index 0, page size 0 and every filter null.
            sync.queryAlarm(0, 0, "alarm_time",null, null, null,null,null);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    /**
     * 
     * 功能描述：查询报警信息列表
     * @param nodeId
     * @param handler
     */
    public void queryAlarmList( String nodeId,final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            sync.queryAlarm(0, 0, "alarm_time",null, nodeId, null,null,null);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    /**
     * 
     * 功能描述：删除一条设备报警
     * @param alarmId
     * @param handler
     */
    public void deleteAlarm(String alarmId,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            // deleteAlarm takes either one id or an id array, plus time, type, umid and node
            // filters. The arguments not used by a call are passed as null.
            sync.deleteAlarm(alarmId,null,null, null, null,null, null);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    /**
     * 
     * 功能描述：删除多条设备报警
     * @param alarmIds
     * @param handler
     */
    public void deleteAlarm(String[] alarmIds,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            // The array form: only alarmIds is set.
            sync.deleteAlarm(null,alarmIds,null, null, null,null,null);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    /**
     * 
     * 功能描述：删除报警
     * @param alarmId
     * @param startTime
     * @param endTime
     * @param alarmType
     * @param umid
     * @param nodeId
     * @param handler
     */
    public void deleteAllAlarm(String alarmId,String startTime,String endTime,int[] alarmType,String umid,String nodeId,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            sync.deleteAlarm(alarmId,null, startTime, endTime, alarmType, umid, nodeId);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
 
    /**
     * 
     * 功能描述：删除全部设备报警记录
     * @param handler
     */
    public void deleteAllAlarm(final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            // Every id and filter is null. The call uses the same request code as the single
            // deletes.
            sync.deleteAlarm(null,null, null, null,  null,  null, null);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_DELETE_ALARM_LIST, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    /**
     * 
     * 功能描述：查询报警开关
     * @param dev_id
     * @param handler
     */
    public void queryAlarmSettings(final String dev_id,final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList ){
            sync.queryAlarmSettings(dev_id);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_ALARM_SETTINGS, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    // These query methods take no parameters, so the request is set entirely by the message code.
    public void queryInfomation(Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_INFOMATION, handler);
    }
    
    public void getBabyInfo(Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_BABY_INFO, handler);
    }
    
    public void getCookbook(Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_COOKBOOK, handler);
    }
    
    public void getCoursesInfo(Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_COURSES, handler);
    }
    
    /**
     * 
     * 功能描述：报警设置
     * @param setType
     * @param alarmBit
     * @param channles
     * @param handler
     * @param clientId
     */
    public void alarmSettings(int setType,String alarmBit,int[] channles,final Handler handler,String... clientId) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        // Same mode gate as the other alarm calls. clientId is passed through as a varargs array.
        if(isSuportLocalAlarmPush||!isLocalList){
            sync.alarmSettings(setType, alarmBit, channles, clientId);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_ALARM_SETTINGS, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
        
    }
    
    /**
     * 
     * 功能描述：报警设置
     * @param setType
     * @param dev_id
     * @param channles
     * @param alarmType
     * @param handler
     * @param umids
     */
    public void alarmSettingsEx(int setType,String dev_id ,int[] channles,int alarmType,final Handler handler,String... umids) {
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            sync.alarmSettingsEx(setType, dev_id, channles,alarmType, umids);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_ALARM_SETTINGS, handler);
        }else{
            handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
        }
    }
    
    
    /**
     * 
     * 功能描述：报警设置
     * @param p2pInfos
     */
    public void alarmSettings( P2pConnectInfo[] p2pInfos) {
        
        // Static call with no mode check and no handler, unlike the other alarmSettings overload.
        WebRequestSCS.alarmSettings(p2pInfos);

    }
    
    
    /**
     * 
     * 功能描述：用户消息推送
     * @param taskType
     * @param isEnable
     * @param userId
     * @param startTime
     * @param endTime
     * @param umid
     * @param channelId
     * @param language
     * @param handler
     */
    public void setUserPush(int taskType,int isEnable,String userId,int startTime,int endTime,String umid,String channelId,String language,final Handler handler){
    	
        WebRequestSCS sync = new WebRequestSCS(this);
        
        if(isSuportLocalAlarmPush||!isLocalList){
            sync.setUserPush(taskType, isEnable, userId,startTime,endTime,umid, channelId, language);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_PUSH_SETTINGS, handler);
        }else{
            // Unlike the other alarm methods, the unsupported case sends a ResponseCommon whose
            // header carries CLIENT_UNSUPPORT_LOCAL_PUSH, so handlers that read msg.obj still get
            // the code.
            ResponseCommon common =new ResponseCommon();
            common.h = new Header();
            common.h.e =CLIENT_UNSUPPORT_LOCAL_PUSH ;
            handler.sendMessage(Message.obtain(handler, CLIENT_UNSUPPORT_LOCAL_PUSH, common));
        }
    }
    
    /**
     * 
     * 功能描述：用户消息推送
     * @param taskType
     * @param isEnable
     * @param userId
     * @param startTime
     * @param endTime
     * @param language
     * @param handler
     */
    public void setUserPush(final int taskType,final int isEnable,final String userId,int startTime,int endTime,final String language,final Handler handler){
        
        // umid and channelId are passed as null.
        setUserPush(taskType, isEnable, userId,startTime,endTime, null, null, language,handler);
    }
    
    
    
    public boolean IsLogin(){
        // Login is judged only by a non-empty SESSION_ID, which RelaseClient clears.
        return !TextUtils.isEmpty(SESSION_ID);
    }
    
    /**
     * 
     * 功能描述：释放客户端资源
     */
    public void RelaseClient(){
        
        // Stops the native client, leaves local mode and clears the static server address, post
        // client and session id. The shared instance and its parser object stay in place, so a
        // later createClient reuses the parser.
        CLTStopClient();
        
        isLocalList =false;
        
        WebRequestSCS.ipAddress ="";
        WebRequestSCS.postClient = null;
        SESSION_ID="";
    }

    public void setContext(Context context){
        this.context = context ;
        // Built from the package name. readList and writeLocalNodeList use it as the
        // shared-preferences key; only readList also checks whether a file exists at that path.
        localFilePath = "//data//data//"+context.getPackageName()+"//localFile.data";
    }
    
    /**
     * 
     * 功能描述：读取本地保存的设备列表
     * @param filePath
     * @return
     */
    public ResponseDevList readLocalNodeList(String filePath){
        
        // Always wraps the result in a success response. b.nodes is whatever readList returns,
        // which can be null if JSON parsing yields null.
        ResponseDevList devList = new ResponseDevList();
        Header h = new Header();
        h.e =WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
        ResponseDevListBody b = new ResponseDevListBody();
        b.nodes =readList(filePath);
        devList.b=b;
        devList.h=h;
        return devList;
    }
    
    /**
     * 
     * 功能描述：读取本地保存的设备列表，旧的文件数据会转存后删除
     * @param filePath
     * @return
     */
    private List<DevItemInfo> readList(String filePath){
        
        // Migration step. If a plain file exists at filePath, its contents move into
        // SharedPrefsUtil under the same key, RSA-encrypted when encryption succeeds and raw
        // otherwise. The file is then deleted, even when it was empty.
        try {
            File file =new File(filePath);
            if(file.exists()){
                String devInfo = FileUtils.readFile(filePath);
                if(!TextUtils.isEmpty(devInfo)){
                    LogOut.i("local", "读取到之前设备列表，转存中");
                    try{
                        LogOut.i("local", "存在文件数据，转写加密数据");
                        SharedPrefsUtil.putDeviceValue(context, filePath, RSAUtils.localDataEncryptWithRSA(devInfo));
                    }catch(Exception e){
                        LogOut.i("local", "存在文件数据，转写失败写入原始数据");
                        SharedPrefsUtil.putDeviceValue(context, filePath, devInfo);
                    }
                }
                file.delete();
                
            }else{
                LogOut.i("local", "未采用本地文件保存，文件查找失败");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
            
            
        // The default "[]" makes a missing entry parse as an empty list.
        String valueListJson = SharedPrefsUtil.getDeviceValue(context, filePath, "[]");
        
        //如果进行了加密，那么首尾肯定不会是[]
        if(valueListJson.startsWith("[") && valueListJson.endsWith("]")){
            LogOut.i("local", "读取未加密数据，使用原始数据");
        }else{
            LogOut.i("local", "读取加密数据，开始解密");
            try{
                valueListJson =RSAUtils.localDataDecryptWithRSA(valueListJson);
            }catch(Exception e){
                LogOut.i("local", "解密失败，数据置空");
                e.printStackTrace();
                valueListJson ="[]";
            }
        }
        
        
        List<DevItemInfo> devItemInfos= new ArrayList<DevItemInfo>();
        if(!TextUtils.isEmpty(valueListJson)){
            // fastjson's result is returned as it is, including null.
            devItemInfos= JSON.parseArray(valueListJson, DevItemInfo.class);
            if(devItemInfos != null){
                LogOut.d("DevItemInfo", "DevItemInfo size:"+devItemInfos.size());
                DevItemInfo devItemInfo ;
                ConnectInfo connectInfo;
                for(int index =0;index<devItemInfos.size();index++){
                    devItemInfo =devItemInfos.get(index);
                    // Entries without conn_params stay in the list but skip the field copy below.
                    if(TextUtils.isEmpty(devItemInfo.conn_params)){
                        LogOut.w("conn_params", devItemInfo.node_name+", conn_params is NULL，devItemInfo.node_type:"+devItemInfo.node_type);
                        continue;
                    }
                    connectInfo =ConnectInfo.changetoConnectInfo(devItemInfo.conn_params);
                    // conn_mode 2 copies the device id from conn_params into umid, and conn_mode 0
                    // copies the IP into ip. Other modes leave both fields as parsed.
                    if(devItemInfo.conn_mode==2){
                        devItemInfo.umid = connectInfo.DevId;
                    }else if(devItemInfo.conn_mode == 0){
                        devItemInfo.ip = connectInfo.DevIp;
                    }
                }
            }else{
                LogOut.e("readLocalNodeList", "读取记录出错");
            }
        }
        return devItemInfos;
    }
    
    /**
     * 
     * 功能描述：存储设备列表到本地
     * @param filePath
     * @param devItemInfos
     * @return
     */
    public boolean writeLocalNodeList(String filePath,List<DevItemInfo> devItemInfos){
        
        // Returns false for a null list. Otherwise the list is serialized to JSON and stored
        // RSA-encrypted, or as plain JSON if encryption throws; readList accepts both forms. The
        // result is SharedPrefsUtil.putDeviceValue's return value.
        if(devItemInfos ==null ){
            LogOut.e("writeLocalNodeList", "写入记录出错，设备列表为null");
            return false ;
        }
        
        String valueListJson = JSON.toJSONString(devItemInfos);
        if(!TextUtils.isEmpty(valueListJson)){
            try {
                LogOut.e("writeLocalNodeList", "写入加密数据");
                return SharedPrefsUtil.putDeviceValue(context, filePath, RSAUtils.localDataEncryptWithRSA(valueListJson));
            } catch (Exception e) {
                LogOut.e("writeLocalNodeList", "写入加密数据失败，写入原始数据");
                return SharedPrefsUtil.putDeviceValue(context, filePath, valueListJson);
            }
     
        }
        // Reached only when serialization produces an empty string.
        LogOut.e("writeLocalNodeList", "写入记录出错，设备列表json串为null");
       return false ;
       
    }
    
    /**
     * 
     * 功能描述：是否是本地模式登录
     * @return
     */
    public boolean isLocalList(){
        return isLocalList;
    }
    
    /**
     * 
     * 功能描述：设置是否是本地模式登录
     * @param isLocalList
     */
    public void setLocalList(boolean isLocalList){
         // Does not touch localFilePath, which setContext must already have set for local
         // operations to work.
         this.isLocalList=isLocalList;
    }
    
    
    
    /**
     * 
     * 功能描述：获取设备状态
     * @param devIds 设备ID
     * @param handler
     */
    public void getDevState(List<String> devIds,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        // kedaOffset runs once per id before the request. A null list skips this step.
        if(isKeDaDev &&devIds != null){
            for(String devId:devIds){
                NewAllStreamParser.kedaOffset(devId) ;
            }
        }
        sync.getDevState(devIds);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_DEV_STATE, handler);
    }
    
    /**
     * 
     * 功能描述：获取设备状态
     * @param msgType 信息类型
     * @param devIds
     * @param handler
     */
    public void getDevState(int msgType,List<String> devIds,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.getDevState(msgType,devIds);
        // The msgType overload reports under CLIENT_MESSAGE_QUERY_DEV_STATE1 instead of
        // CLIENT_MESSAGE_QUERY_DEV_STATE.
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_DEV_STATE1, handler);
    }
    
    /**
     * 
     * 功能描述：获取轮播图
     * @param handler
     */
    public void getBanners(Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.excute(WebRequestSCS.CLIENT_MESSAGE_QUERY_BANNER, handler);
    }
    
    /**
     * 
     * 功能描述：获取图片视频存储目录名
     * @return
     */
    public String getSaveDirName() {
        return saveDirName;
    }
    
    /**
     * 
     * 功能描述：设置客户端下载的图片视频存储目录
     * @param saveDirName
     */
    public void setSaveDirName(String saveDirName) {
        this.saveDirName = saveDirName;
    }

    
    /**
     * 
     * 功能描述：获取服务器连接状态
     * @return 2 表示已连接，未创建时返回 -1
     */
    public int QueryP2pServerConnState() {
        // Returns -1 without a parser. createClient and restartClientCore both treat 2 as the
        // connected state.
        if(Newstreamparser == null) return -1;
        return Newstreamparser.QueryP2pServerConnState();
    }
    
    /**
     * 
     * 功能描述：获取到加密的devId
     * @param nodeId
     * @param umid
     * @param channl
     * @return
     */
    public String encryptDevId(String nodeId,String umid,int channl){
        // Combines aCustomFlag, a fixed 3, aClientId, the node id, the umid and the channel, so
        // setupHost must have run first for the first two fields to be set.
        return AesEncryptionUtil.encryptDevId(aCustomFlag, 3, aClientId, nodeId, umid, channl);
    }
    
    /**
     * 
     * 功能描述：未登录时设置终端推送
     * @param taskType
     * @param token
     * @param umid
     * @param message
     * @param handler
     */
    public void setUserPushWithNoLogin(final int taskType,final String token,String umid,  final String message, final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        // Passes the stored context, which setContext or loginServerAtUserId must have set.
        sync.setMobilePush(context,token,umid,taskType,message,handler);
    }
    
    /**
     * 
     * 功能描述：查询用户信息
     * @param context
     * @param userId
     * @param handler
     */
    public void queryUserInfo(Context context,String userId,final Handler handler){

        WebRequestSCS sync = new WebRequestSCS(this);
        
        sync.queryUserInfo(context,userId,handler);
    }
    
    // Local mode changes a device's channel count by removing or appending camera children, then
    // assigns missing node ids and rewrites the list. Server mode forwards nodeId, dev_user and
    // dev_ch_num. dev_user is not used in local mode.
    public void modifyDevNum(final String nodeId, String dev_user, final int dev_ch_num, final Handler handler) {
        WebRequestSCS sync = new WebRequestSCS(this);

        if(isLocalList){
            if(TextUtils.isEmpty(localFilePath)){
                handler.sendEmptyMessage(WebRequestSCS.LOCAL_DEV_CACHE_PATH_NULL);
                LogOut.e(ERROR, "本地设备列表缓存路径为空，请重新初始化客户端");
                return ;
            }
            List<DevItemInfo> list = readList(localFilePath);
            DevItemInfo old =null ;
            // 找到的设备节点位置，未找到时为0
            int position =0;
             
           for(int index=0;index<list.size();index++){
               if(String.valueOf(list.get(index).node_id).equals(nodeId)){
                    old = list.get(index);
                    position =index;
                    break;
               }
           }
            
           // An unknown id, or a node that is not a device, sends -103 and leaves the list
           // untouched.
           if(old == null){
               handler.sendEmptyMessage(-103);
               return ;
           }else if(old.node_type!=1){
               LogOut.e("modifyDevNum", "修改的不是设备节点");
               handler.sendEmptyMessage(-103);
               return ;
           }


           // An unchanged count only logs a warning. The list is still rewritten below.
           if(old.dev_ch_num ==dev_ch_num){
               LogOut.w("modifyDevNum", "设备通道数已经是"+dev_ch_num);
           }
           
           if(old.dev_ch_num>dev_ch_num){
               List<DevItemInfo> deleteList = new ArrayList<DevItemInfo>();
              for(int index=0;index<list.size();index++){
                  DevItemInfo temp = list.get(index);
                  // Shrinking removes children whose channel number is at or above the new count.
                  // For example, going from 4 to 2 removes channels 2 and 3.
                  if(String.valueOf(temp.parent_node_id).equals(nodeId) && temp.dev_ch_no>=dev_ch_num){
                      deleteList.add(temp);
                  }
              }
              list.removeAll(deleteList);
           }else if(old.dev_ch_num<dev_ch_num){
               List<DevItemInfo> addList=new ArrayList<DevItemInfo>();
              // 最后一路的index
               int index =old.dev_ch_num;
             while(index < dev_ch_num){
                 ConnectInfo oldChildInfo = ConnectInfo.changetoConnectInfo(old.conn_params);
                 // New children start with node id "0", which the id pass below replaces.
                 DevItemInfo childDevItemInfo =FileUtils.toDevItemInfo( old.node_name+" "+String.valueOf(index+1), old.node_id, NodeTypeDef.CAMREA_NODE,
                         old.conn_mode,old.vendor_id,"0", old.umid,
                         old.ip, oldChildInfo.DevPort, oldChildInfo.DevUserName, oldChildInfo.DevUserPwd, index,index,oldChildInfo.DevStreamNo, old.dev_type,null);
                  //加密id
                 childDevItemInfo.dev_id=encryptDevId(String.valueOf(childDevItemInfo.node_id), old.umid, index);
                 
                 addList.add(childDevItemInfo);
                 index++;
             }
             
             //插入规定顺序列表中
             list.addAll(position+old.dev_ch_num+1, addList);
           }
            
            // The device's stored count is updated in every case, including when the count is
            // unchanged.
            old.dev_ch_num =dev_ch_num;
            // 设置下nodeid,考虑id 覆盖
            for(int index=0;index<list.size();index++){
                DevItemInfo temp = list.get(index);
               // Any empty or "0" node id becomes milliseconds modulo Integer.MAX_VALUE plus the
               // list index, so new children in one pass get distinct ids. For example, base 1000
               // at index 7 gives "1007".
               if(TextUtils.isEmpty(temp.node_id) || temp.node_id.equals("0")){
                   String newNodeId = (int)(System.currentTimeMillis()%Integer.MAX_VALUE)+index+"";
                   Log.d("currentTimeMillis", "PlayNode.dwNodeId"+newNodeId);
                   temp.node_id =newNodeId;
               }
            }
            // Same reply as the other local edits: SERVER_RESPONSE_SUCCEED on a successful write,
            // what 200 otherwise.
            if(writeLocalNodeList(localFilePath, list)){
                ResponseCommon common =new ResponseCommon();
                Header h =new Header() ;
                h.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
                
                common.h = h;
                
                handler.sendMessage(Message.obtain(handler, WebRequestSCS.SERVER_RESPONSE_SUCCEED, common));
            }else{
                handler.sendEmptyMessage(200);
            }
            return;
        }else{

            sync.modifyDevNum(nodeId, dev_user, dev_ch_num);
            sync.excute(WebRequestSCS.CLIENT_MESSAGE_MODIFY_DEV_NUM, handler);
        }
    }
    
    /**
     * 
     * 功能描述：用于预先链接设备
     * @param devItemInfos
     * @param maxSize
     */
    public void preConnectDev(List<DevItemInfo> devItemInfos,int maxSize){
        // Collects up to maxSize connection strings, and only from entries with conn_mode 2.
        // Devices (node_type 1) and top-level cameras, whose parent is empty or "0", qualify;
        // channels under a device are skipped.
        String[] deviceInfo =new String[maxSize];
        if(devItemInfos != null){
            int maxNum=0;
            for(int devIndex = 0;devIndex< devItemInfos.size();devIndex++){
                
                final DevItemInfo devItemInfo =devItemInfos.get(devIndex);
                //只预连接 P2P 方式的设备
                if(devItemInfo.conn_mode !=2){
                    continue;
                }
                
                if(devItemInfo.node_type ==1 ){
                    
                    deviceInfo[maxNum] = devItemInfo.conn_params;
                    // Stops once the last slot is filled. For example, maxSize 3 fills slots 0, 1
                    // and 2 and breaks after the third.
                    if(maxNum == deviceInfo.length-1){
                        break;
                    }
                    maxNum++;
                }else if(devItemInfo.node_type == NodeTypeDef.CAMREA_NODE && (TextUtils.isEmpty(devItemInfo.parent_node_id) 
                        ||devItemInfo.parent_node_id.equals("0"))){
                    deviceInfo[maxNum] = devItemInfo.conn_params;
                    if(maxNum == deviceInfo.length-1){
                        break;
                    }
                    maxNum++;
                }
                

            }
            for(int p2pIndex = 0;p2pIndex<deviceInfo.length;p2pIndex++){
                // Only the first 10 slots can start a thread, whatever maxSize is. Each
                // PreConnectDevThread gets one connection string.
                if(!TextUtils.isEmpty(deviceInfo[p2pIndex]) && p2pIndex<10){
                    final String devInfo =deviceInfo[p2pIndex];
                    new PreConnectDevThread(devInfo).start();
                }
            }
        }
       
        
    }
    
    // Converts nodes from PlayerClient's list into DevItemInfo, calling QueryDevNodeInfo for each
    // one and skipping nodes without info. A non-empty result is also written under localFilePath.
    // Returns a success response either way.
    private ResponseDevList getLocalDevParaList(PlayerClient playerClient,List<TFileListNode> NodeList) {
        Log.d("GetOldVersionLocalDevList", "NodeList.size():"+NodeList.size());
        List<DevItemInfo> devItemInfos = new ArrayList<DevItemInfo>();
        for (int i = 0; i < NodeList.size(); i++) {
           TFileListNode tmpFileListNode = NodeList.get(i);
            TDevNodeInfor info = playerClient.QueryDevNodeInfo(tmpFileListNode);
            Log.d("GetOldVersionLocalDevList", "TFileListNode.sNodeName:"+ tmpFileListNode.sNodeName+",tmpFileListNode.iNodeType:"+tmpFileListNode.iNodeType);
            
            if (info != null) {
                 Log.d("GetOldVersionLocalDevList", "TFileListNode.sNodeName:"+tmpFileListNode.sNodeName+"," 
                        + "info.pDevId:"+info.pDevId + ",tmpFileListNode.dwNodeId:"+tmpFileListNode.dwNodeId+",tmpFileListNode.iConnMode:"+tmpFileListNode.iConnMode);
                // The channel number is passed in two positions, and dev_type is fixed at 1.
                DevItemInfo temp =FileUtils.toDevItemInfo(tmpFileListNode.sNodeName,tmpFileListNode.dwParentNodeId,tmpFileListNode.iNodeType,
                        info.iConnMode, info.dwVendorId,tmpFileListNode.dwNodeId, info.pDevId,info.pAddress,info.devport, 
                        info.pDevUser,info.pDevPwd,info.iChNo,info.iChNo,info.streamtype,1,null);
                devItemInfos.add(temp);
            } else {
                Log.e("GetOldVersionLocalDevList", "获取参数错误");
            }
        }
        Log.d("GetOldVersionLocalDevList", "devItemInfos.size():"+devItemInfos.size());
        ResponseDevList devList = new ResponseDevList() ;
        Header header =new Header();
        header.e=WebRequestSCS.SERVER_RESPONSE_SUCCEED ;
        
        ResponseDevListBody devListBody =new ResponseDevListBody();
        
        devListBody.nodes = devItemInfos ;
        devList.b=devListBody;
        devList.h = header ;
        //兼容老版本的列表存进本地
        if(devItemInfos.size()>0) {
            boolean isSuccess =writeLocalNodeList(localFilePath, devItemInfos);
            LogOut.d("writeLocalNodeList", "writeLocalNodeList:"+isSuccess);
        }
        return devList;
    }
    
    /**
     * 
     * 功能描述：递归获取本地设备列表
     * @param playerClient
     * @param dwNodeID
     * @param NodeList
     * @return
     */
    public List<TFileListNode> GetDevList(PlayerClient playerClient,String dwNodeID,List<TFileListNode> NodeList) {
        // Depth-first walk; dwNodeID must parse as an int. A zero handle returns NodeList
        // unchanged. Results accumulate in the NodeList passed in, which is also returned.
        long DevListHandle = playerClient.DevListQuery(Integer.parseInt(dwNodeID));//获取设备列表句柄
        if(DevListHandle == 0) {
            return NodeList;
        }
        Log.d("GetOldVersionLocalDevList", "GetOldVersionLocalDevList LocalDeviceList:" + DevListHandle);
        // Moves to the first node; the loop below then reads nodes until DevListGetNextNode
        // returns null.
        int movefirst = playerClient.DevListMoveFirst(DevListHandle);
        Log.d("GetOldVersionLocalDevList", "GetOldVersionLocalDevList DevListMoveFirst:" + movefirst);

        while (true) {
            TFileListNode tmpFileListNode;
            tmpFileListNode = playerClient.DevListGetNextNode(DevListHandle);
            if (tmpFileListNode != null) {//遍历这个节点
                Log.d("GetOldVersionLocalDevList", "GetOldVersionLocalDevList DevListGetNextNode:" + tmpFileListNode.sNodeName);
                
                //修改最顶层父节点id
                if(dwNodeID.equals("0")||TextUtils.isEmpty(dwNodeID)){
                    tmpFileListNode.dwParentNodeId="0";
                }
                // Node types 0 and 1 are added and then walked recursively. Type 2 is added as a
                // leaf, and any other type is only printed.
                if (tmpFileListNode.iNodeType == 0 || tmpFileListNode.iNodeType == 1) {
                    NodeList.add(tmpFileListNode);
                    GetDevList(playerClient,tmpFileListNode.dwNodeId, NodeList);// 递归查找子节点
                } else  if(tmpFileListNode.iNodeType == 2) {
                    NodeList.add(tmpFileListNode);
                }else{
                    System.out.println("其他类型的节点");
                }
            } else {//已经遍历到最后一个节点，结束循环
                break;
            }
        }
        // The handle is released after the loop, once every nested walk under it has finished.
        playerClient.DevListRelease(DevListHandle);

        return NodeList;
    }
    
    /**
     * 
     * 功能描述：设置设备 P2P 连接的超时时间
     * @param timeout
     * @return 未创建时返回 -1
     */
    public int SetDevP2pConnTimeout(int timeout) {
        // Returns -1 when no parser exists; otherwise returns the parser's result.
        if(Newstreamparser != null){
            return Newstreamparser.SetDevP2pConnTimeout(timeout);
        }else{
            return -1;
        }

    }
    
    /**
     * 
     * 功能描述：重启客户端（使用已知的ust地址，没有时重新获取服务器）
     * 注意：如果客户端连接正常，则不会有重启操作
     * @param context
     */
    public void restartClientCore(final Context context){
        // Restarts only when a parser exists and the state is not 2. With no parser, needRestart
        // stays false and nothing happens.
        boolean needRestart =false ;
        if(Newstreamparser != null){
            int ret = QueryP2pServerConnState();
            if(ret == 2){
                //说明已经连上了服务器
                needRestart=false;
                
            }else{
                needRestart=true;
            }
        }
        
        if(needRestart){
            // With a known address, the reconnect runs on a worker thread. Without one,
            // rediscovery goes through getCurrentBestServer.
            if(!TextUtils.isEmpty(ustServerAddress)){
                new Thread() {
                    @Override
                    public void run() {
                        // State 1 adds a 2000 ms pause before reconnecting. Other states reconnect
                        // at once.
                        if (QueryP2pServerConnState() == 1) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // createClient still skips the restart if, by now, the state is 2 for the
                        // same address.
                        CLTStartClient(ustServerAddress, ustServerPort) ;
                    }
                }.start();
               
            }else{
                // The result is posted to an unread Handler bound to the calling thread's looper,
                // so the caller is not told the outcome.
                getCurrentBestServer(context, new Handler());
            }
            
        }
        
    }


    /**
     * 
     * 功能描述：获取认证服务器
     * @param con
     * @param userName
     * @param handler
     * 
     */
    public void queryServerByUser(Context con,String userName,final Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.queryServerByUser(con,userName,handler);
    }
    
    /**
     * 
     * 功能描述：添加共享
     * @param handler
     * @param shareType
     * @param shareRole
     * @param shareNodes
     * @param receiverId
     * @param orientations
     * 
     */
    public void addShareDevice(Handler handler,int shareType,int shareRole,List<String> shareNodes,String receiverId,List<Integer> orientations){
        // The sharing, report, room, scene and user-info wrappers below pass the handler to
        // WebRequestSCS, which sends the request itself. No local-mode check applies to them.
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.addShareDevice(handler, shareType, shareRole, shareNodes, receiverId, orientations);
    }
    
    /**
     * 
     * 功能描述：获取分享列表
     * @param handler
     * @param shareRole
     * 
     */
    public void getShareDeviceList(Handler handler,int shareRole){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.getShareDeviceList(handler,  shareRole);
    }
    
    
    /**
     * 
     * 功能描述：用户反馈
     * @param title
     * @param content
     * @param handler
     * 
     */
   public void addReport(String title,String content,Handler handler){
       WebRequestSCS sync = new WebRequestSCS(this);
       sync.addReport(handler, title, content);
   }
   
   
   /**
    * 
    * 功能描述：添加房间
    * @param handler
    * @param roomName
    * @param remark
    * @param nodeId
    * 
    */
    public void addRoom(Handler handler,String roomName,String remark,List<String> nodeId){
        WebRequestSCS sync = new WebRequestSCS(this);
        sync.addRoom(handler, roomName, remark, nodeId);
    }
    
    /**
    * 
    * 功能描述：获取房间列表
    * @param handler
    * 
    */
     public void getRooms(Handler handler){
         WebRequestSCS sync = new WebRequestSCS(this);
         sync.getRoomList(handler);
     }
    
     /**
      * 
      * 功能描述：批量删除房间
      * @param handler
      * @param roomIds
      * 
      */
      public void deleteRooms(Handler handler,List<String> roomIds){
          WebRequestSCS sync = new WebRequestSCS(this);
          sync.deleteRoomList(handler, roomIds);
      }
      
      /**
       * 
       * 功能描述：修改房间
       * @param handler
       * @param roomId
       * @param roomName
       * @param remark
       * @param nodeIds
       * 
       */
         public void editRoom(Handler handler,String roomId,String roomName,String remark,List<String> nodeIds){
             WebRequestSCS sync = new WebRequestSCS(this);
             sync.editRoom(handler, roomId, roomName, remark, nodeIds);
         }
       
         /**
          * 
          * 功能描述：添加场景
          * @param handler
          * @param senceName
          * @param remark
          * @param sences
          * 
          */
           public void addSence(Handler handler,String senceName,String remark,List<SenceRoom> sences){
               WebRequestSCS sync = new WebRequestSCS(this);
               sync.addSence(handler, senceName, remark, sences);
           }
           
           /**
            * 
            * 功能描述：获取场景列表
            * @param handler
            * 
            */
            public void getSences(Handler handler){
                WebRequestSCS sync = new WebRequestSCS(this);
                sync.getSenceList(handler);
            }
            
            /**
             * 
             * 功能描述：批量删除场景
             * @param handler
             * @param sences
             * 
             */
             public void deleteSences(Handler handler,List<String> sences){
                 WebRequestSCS sync = new WebRequestSCS(this);
                 sync.deleteSenceList(handler, sences);
             }
             
             /**
              * 
              * 功能描述：修改场景
              * @param handler
              * @param senceId
              * @param senceName
              * @param remark
              * @param sences
              * 
              */
               public void editSences(Handler handler,String senceId,String senceName,String remark,List<SenceRoom> sences ){
                   WebRequestSCS sync = new WebRequestSCS(this);
                   sync.editSence(handler, senceId, senceName, remark, sences);
               }
               
               /**
                * 
                * 功能描述：编辑用户信息
                * @param handler
                * @param userName
                * @param email
                * @param phone
                * @param signature
                * 
                */
                public void editUserInfo(Handler handler,String userName,String email,String phone,String signature){
                    WebRequestSCS sync = new WebRequestSCS(this);
                    // The short overload fills sex, birthday, address, company and job with empty
                    // strings.
                    sync.editUserInfo(handler, userName, email, phone, signature, "", "", "", "", "");
                }
                
                /**
                 * 
                 * 功能描述：编辑用户信息
                 * @param handler
                 * @param userName
                 * @param email
                 * @param phone
                 * @param signature
                 * @param sex
                 * @param birthday
                 * @param address
                 * @param company
                 * @param job
                 * 
                 */
                public void editUserInfo(Handler handler,String userName,String email,String phone,String signature,String sex,String birthday,String address,String company, String job){
                    WebRequestSCS sync = new WebRequestSCS(this);
                    sync.editUserInfo(handler, userName, email, phone, signature, sex, birthday, address, company, job);
                }
               
                /**
                 * 
                 * 功能描述：获取设备最新版本信息
                 * @param handler
                 * @param deviceName
                 * @param deviceVendor
                 */
                public void getDeviceLastVersion(Handler handler,String deviceName,String deviceVendor){
                    WebRequestSCS sync = new WebRequestSCS(this);
                    // Adds the language id stored by setupHost.
                    sync.getDeviceLastVersion(handler, deviceName, deviceVendor,aLangId);
                }
                
                
                /**
                 * 
                 * 功能描述：获取多个设备的套餐信息
                 * @param handler
                 *  @param devIds 设备ID
                 */
                public void getDeviceServiceList(Handler handler,List<String> devIds){
                    WebRequestSCS sync = new WebRequestSCS(this);
                    sync.getDevicePayMessage(handler,devIds);
                }
                
                /**
                 * 
                 * 功能描述：获取设备的云存储视频列表信息
                 * @param handler
                 * @param cameras
                 * @param multiDate
                 * @param multiTime
                 * @param type
                 * @param pageIndex
                 * @param pageSize
                 * @param sceneId
                 */
                public void getDeviceCloudStorage(Handler handler,List<RequestGetDeviceCloudStorageBody.camera> cameras, int multiDate,int multiTime,int type, int pageIndex , String pageSize,String sceneId){
                    
                    // Cloud storage listing uses the same mode gate as the alarm calls and returns
                    // CLIENT_UNSUPPORT_LOCAL_PUSH when the gate blocks it.
                    if(isSuportLocalAlarmPush||!isLocalList){
                        WebRequestSCS sync = new WebRequestSCS(this);
                        sync.getDeviceCloudStorage(handler, cameras, multiDate, multiTime, type, pageIndex, pageSize, sceneId);
                    }else{
                        handler.sendEmptyMessage(CLIENT_UNSUPPORT_LOCAL_PUSH);
                    }
                    
                }
                
            /**
             * 
             * 功能描述：获取html
             * @param handler
             * @param deviceType  设备类型
             * @param nodeId  节点ID
             * @param umid    设备ID
             * @param type   信息类型
             * @param page 页   
             * @param page_size 页大小
             * @param lang  语言编码
             */
            public void getDeviceHtmlMsg(Handler handler,String deviceType,String nodeId,String umid,String type,int page,int page_size,int lang){
                WebRequestSCS sync = new WebRequestSCS(this);
                sync.getDeviceHtml5Msg(handler, deviceType, nodeId, umid, type, page, page_size, lang);
            }
        
            /**
             * 
             * 功能描述：验证是否已经注册
             * @param mobile
             * @param handler
             */
            public void verifyRegist(String mobile,Handler handler){

                WebRequestSCS sync = new WebRequestSCS(this);
                sync.verifyRegist(mobile);
                // Reports under the CLIENT_MESSAGE_GET_SERVER code.
                sync.excute(WebRequestSCS.CLIENT_MESSAGE_GET_SERVER, handler);
            }
            
    /**
     * 
     * 功能描述：按协议号发送请求
     *
     * @param requestType 协议号
     * @param params 对象参数
     * @param handler
     */
    public void asyncSendRequest(int requestType,Object params,Handler handler){
        WebRequestSCS sync = new WebRequestSCS(this);
        // Generic entry point: the request type and params go to WebRequestSCS unchanged, with no
        // mode check.
        sync.asyncSendRequest(requestType, params, handler);
    }
}
