/*
 * Sends account, device, alarm, room and scene requests to a web server and reports each outcome
 * to a caller-supplied Android Handler: Message.what carries a result code and obj usually carries
 * the parsed response. Direct methods such as loginServerAtUserId or addRoom start a worker
 * thread, prepare the shared static PostClientSCS, check connectivity and call one PostClientSCS
 * method. Other requests take two steps: a setter such as addNodeInfo stores parameters in
 * instance fields, then excute or asyncSendRequest with a function number builds the text in
 * sendMessage and parses the reply in reciveMessage, over WebSocket when ClientCoreSCS.isWebSocket
 * is set or HTTP otherwise. Host, user name, postClient, ipAddress and the session id in
 * ClientCoreSCS are static and shared by every instance, so setupHost must run before any request.
 */
package com.Player.web.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Source.LogOut;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.request.RequestGetDeviceCloudStorageBody;
import com.Player.web.request.SenceRoom;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDeviceHtmlMsg;
import com.Player.web.response.ResponseDeviceLastVersion;
import com.Player.web.response.ResponseGetDeviceCloudStorageMsg;
import com.Player.web.response.ResponseGetDevicePayMsg;
import com.Player.web.response.ResponseGetRooms;
import com.Player.web.response.ResponseGetSences;
import com.Player.web.response.ResponseGetShareDeviceList;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseResetPwd;
import com.Player.web.response.scs.ResponseLoginSCS;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSONException;
import com.tool.websocket.WebSocket;
import com.tool.websocket.WebSocketConnection;
import com.tool.websocket.WebSocketConnectionHandler;
import com.tool.websocket.WebSocketException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: WebRequestSCS
 * @Description: WebRequestSCS 网络请求开放API类
 *
 */
public class WebRequestSCS {

    /**
     * Sent unchanged inside the registration text that sendMessage builds for
     * CLIENT_MESSAGE_REGIST; because it is static, one assignment affects registrations from every
     * instance.
     */
    public static int email_active = 0;// 判断web端帐号是否需要邮箱激活

    /**
     * Last device list parsed by reciveMessage; it is flagged as root and possibly written to the
     * local cache before being handed to the handler.
     */
    private ResponseDevList responseDevList;
    /**
     * Set by setupHost and read by the login, registration and get-server requests, so they must
     * be filled before any of those run.
     */
    public static String appId = "";
    public static String appKey = "";
    /****-----------------------------******/
    // 服务器定义的error
    public static final int SERVER_IS_NULL = -100;
    public static final int USER_NO_LOGIN = -102;
    public static final int LOCAL_DEV_CACHE_PATH_NULL = -102;
    /**
     * Sent as Message.what when the connectivity check, the WebSocket connect or the HTTP post
     * fails; direct methods attach a response whose h.e holds postClient.returnState, while excute
     * and asyncSendRequest attach null.
     */
    public static final int SERVER_CONNECT_FAILED = -101;
    /**
     * Sent as Message.what when parsing a reply throws JSONException; obj is then null.
     */
    public static final int PARSE_DATA_FAILED = -103;
    public static final int UMID_INVALID = -104;

    /**
     * Plays two roles: it is the Message.what for every reply that arrived and parsed, and it is
     * the h.e value meaning success inside a response. A what of 200 therefore only says a reply
     * came back; callers still need to check h.e.
     */
    public static final int SERVER_RESPONSE_SUCCEED = 200;

    /**
     * Function numbers pick both the request text built in sendMessage and the parser used in
     * reciveMessage, and they are also passed into the TextRequest builders as the request's
     * function field.
     */
    public static final int CLIENT_MESSAGE_GET_SERVER_LIST = 101;
    public static final int CLIENT_MESSAGE_QUERY_DEV_STATE1 = 237;
    public static final int CLIENT_MESSAGE_QUERY_DEV_STATE = 235;
    public static final int CLIENT_MESSAGE_ADD_DEV = 232;
    public static final int CLIENT_MESSAGE_DELETE_DEV = 233;
    public static final int CLIENT_MESSAGE_GET_DEV_LIST = 231;
    public static final int CLIENT_MESSAGE_MODIFY_DEV = 234;
    public static final int CLIENT_MESSAGE_MODIFY_DEV_NUM = 238;
    public static final int CLIENT_MESSAGE_QUERY_USER_INFO = 208;
    public static final int ClIENT_MESSAGE_SET_USER_INFO = 209;
    public static final int CLIENT_MESSAGE_QUERY_USER_RIGHT = 206;
    public static final int CLIENT_MESSAGE_RESET_PAWSSWORD1 = 212;
    public static final int CLIENT_MESSAGE_MODIFY_PAWSSWORD = 210;
    public static final int CLIENT_MESSAGE_SEND_SMS = 213;
    public static final int CLIENT_MESSAGE_LOGOUT = 203;

    public static final int CLIENT_MESSAGE_QUERY_ALARM_LIST = 261;
    public static final int CLIENT_MESSAGE_DELETE_ALARM_LIST = 262;
    public static final int CLIENT_MESSAGE_ALARM_SETTINGS = 272;
    public static final int CLIENT_MESSAGE_QUERY_ALARM_SETTINGS = 271;
    public static final int CLIENT_MESSAGE_PUSH_SETTINGS = 279;

    public static final int CLIENT_MESSAGE_QUERY_BANNER = 312;
    public static final int CLIENT_MESSAGE_QUERY_INFOMATION = 401;
    public static final int CLIENT_MESSAGE_QUERY_BABY_INFO = 402;
    public static final int CLIENT_MESSAGE_QUERY_COOKBOOK = 403;
    public static final int CLIENT_MESSAGE_QUERY_COURSES = 404;

    /**
     * These function numbers also go through sendMessage and reciveMessage;
     * CLIENT_MESSAGE_GET_SERVER is in addition sent by GetAddressHandler before any other
     * WebSocket request whose address had to be resolved first.
     */
    public static final int CLIENT_MESSAGE_GET_SERVER = 20101;
    public static final int CLIENT_MESSAGE_LOGIN = 20202;
    public static final int CLIENT_MESSAGE_REGIST = 20201;
    public static final int CLIENT_MESSAGE_RESET_PAWSSWORD = 20203;

    /**
     * From here on, most numbers are passed straight to PostClientSCS methods by the direct
     * request methods further down instead of going through sendMessage.
     */
    public static final int CLIENT_MESSAGE_ADD_SHARE = 240;
    public static final int CLIENT_MESSAGE_GET_SHARE = 239;
    public static final int CLIENT_MESSAGE_ADD_REPORT = 302;
    public static final int CLIENT_MESSAGE_ADD_ROOM = 246;
    public static final int CLIENT_MESSAGE_GET_ROOM_LIST = 245;
    public static final int CLIENT_MESSAGE_DELETE_ROOM = 247;
    public static final int CLIENT_MESSAGE_EDIT_ROOM = 248;
    public static final int CLIENT_MESSAGE_ADD_SENCE = 242;
    public static final int CLIENT_MESSAGE_GET_SENCE_LIST = 241;
    public static final int CLIENT_MESSAGE_DELETE_SENCE = 243;
    public static final int CLIENT_MESSAGE_EDIT_SENCE = 244;

    public static final int CLIENT_MESSAGE_LAST_VERSON = 304;
    public static final int CLIENT_MESSAGE_UPLOAD_IMG = 303;

    public static final int CLIENT_MESSAGE_GET_HTML_MSG = 3008;
    public static final int CLIENT_MESSAGE_GET_CLOUD_STORAGE = 280;

    public static final int CLIENT_MESSAGE_GET_PAY_MSG = 3014;

    /**
     * getAddress builds its probe URLs with the literal 28475, so changing PORT does not change
     * those URLs.
     */
    public static int PORT = 28475;                                    //默认请求web服务器端口
    public static boolean USER_HTTPS = true;                                //是否使用https协议
    public static String HTTPS = "https://";                    //https协议
    public static String HTTP = "http://";                    //http协议
    /**
     * Set through the static alarmSettings(P2pConnectInfo[]) and attached to every
     * CLIENT_MESSAGE_ALARM_SETTINGS request from any instance until replaced.
     */
    private static P2pConnectInfo[] p2pConnectInfos;

    /**
     * Passed together with aHost to every new PostClientSCS.
     */
    public static String sBackDoMainIp = "";
    /**
     * Shared by all instances: login, registration, password and alarm setters overwrite it, and
     * local login blanks it, so whichever call ran last decides the user name in later requests.
     */
    public static String userName = "";
    /**
     * When this is empty, login, reset, excute, asyncSendRequest and the query methods send
     * SERVER_IS_NULL and return without starting a thread.
     */
    public static String aHost;                // 网络请求域名或IP地址
    public static String aClientId = "";            // 客户端id
    public static String aClientVer = "";        // 客户端版本号
    public static int aPort = 0;                    // 网络请求端口
    public static int aLangId = 0;                        // 语言
    public static String aClientTime = "";        // 时间
    public static String aCustomFlag = "";
    /**
     * Client type sent by most requests; setMobilePush and queryUserInfo pass a literal 3 instead
     * of reading this field.
     */
    public int aClientType = 3;
    /**
     * Used only when ClientCoreSCS.isAppointServer is set, overriding the best server URL of
     * postClient with aHost on this port.
     */
    public static int specifiedServerPort = 8888; // 指定请求认证服务器的端口
    public static int appointUstPort = 8300;    // 指定请求ust服务器的端口
    /**
     * Values for the alarm-settings and logout requests; alarmSettings or alarmSettingsEx fill the
     * first three, logoutServer fills disableAlarm.
     */
    private int opcode;
    private String notify_param;
    private String[] devs;
    private int disableAlarm;

    /**
     * Set by loginServerAtUserId; it becomes the last isServerConnected argument (1 for local, 0
     * otherwise) and is passed to the alarm request builders.
     */
    static boolean localLogin = false;
    /**
     * WebSocket URL for requests; empty means no reachable server is known yet, which makes excute
     * resolve one first. Login overwrites it with postClient.bestWSServer, probing sets it to the
     * first reachable candidate, and a successful get-server reply sets it to the SCS address.
     */
    public static String ipAddress = "";
    /**
     * Written by the lookup thread in getAllByName and read by the handler in getAddress; it is
     * null before a lookup finishes or when it fails.
     */
    InetAddress[] inetAddresses = null;
    /**
     * Push token sent with logout and push-settings requests, and used as the alarm-settings
     * notify parameter when none is given.
     */
    public static String client_token = "";

    /**
     * Single HTTP channel shared by all instances; several methods replace it with a new one, a
     * parsed logout reply sets it to null, and InitePostClient rebuilds it when null.
     */
    public static PostClientSCS postClient;
    /**
     * Used to start or stop the client on the chosen server, to cache device lists and to poll the
     * P2P connection state.
     */
    ClientCoreSCS clientCore;

    /**
     * Sent as an extra message before the main reply when ClientCoreSCS.isLoginHandlerBackServer
     * is set; obj is the scs_ip string from the server response.
     */
    public static final int AUTH_SERVER_RESPONSE_SUCCEED = 201;

    /**
     * The core can be swapped later with setClientCoreSCS; every request that starts the client or
     * caches lists uses whichever core is current at that moment.
     */
    public WebRequestSCS(ClientCoreSCS clientCore) {
        this.clientCore = clientCore;
    }

    /**
     * @param aHost       网络请求域名或IP地址
     * @param aPort       网络请求端口
     * @param aClientId   客户端id
     * @param aLangId     语言
     * @param aCustomFlag 客户自定义标示
     * @param aClientVer  客户端版本号
     * @param aClientTime 当前时间，移动端
     * @function: 初始设置网络请求的基本参数
     */
    public static void setupHost(String aHost, int aPort, String aClientId, int aLangId, String aCustomFlag, String aClientVer, String aClientTime, String sBackDoMainIp, String appKey, String appId) {
        // Only stores the values; nothing connects here. A postClient that already exists keeps
        // the host it was built with until some method replaces it.
        WebRequestSCS.aHost = aHost;
        WebRequestSCS.aPort = aPort;
        WebRequestSCS.aClientId = aClientId;
        WebRequestSCS.aLangId = aLangId;
        WebRequestSCS.aCustomFlag = aCustomFlag;
        WebRequestSCS.aClientVer = aClientVer;
        WebRequestSCS.aClientTime = aClientTime;
        WebRequestSCS.sBackDoMainIp = sBackDoMainIp;
        WebRequestSCS.appKey = appKey;
        WebRequestSCS.appId = appId;
    }

    /**
     * @function: 初始化httpClient通道
     */
    private void InitePostClient() {
        // Reuses the shared client unless it is missing or has no serverUrl; when reused, its
        // cached best addresses are cleared so the previous choice is not carried into this
        // request.
        if (postClient == null) {
            postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        } else if (TextUtils.isEmpty(postClient.serverUrl)) {
            postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        } else {
            postClient.bestServerUrl = "";
            postClient.bestWSServer = "";
        }
    }

    /**
     * Same rule as the no-argument version, except that with isReset false an existing client
     * keeps its cached best addresses untouched.
     */
    private void InitePostClient(boolean isReset) {
        if (postClient == null) {
            postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        } else if (TextUtils.isEmpty(postClient.serverUrl)) {
            postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        } else if (isReset) {
            postClient.bestServerUrl = "";
            postClient.bestWSServer = "";
        }
    }

    /**
     * @function: 读取本地缓存的服务器信息是否有效
     */
    private String readServerByUser(Context context, String userName, ResponseServerSCS responseServerSCS) {
        // Builds the cache key from the user name, for example "userInfo-" followed by the user
        // id, or just "userInfo-" for a local login that blanked the name. The key is returned so
        // the caller can store a fresh server answer under it.
        String POST_KEY = "userInfo-" + userName;
        ResponseServerSCS serverSCS = SharedPrefsUtil.getLoginInfoSCS(context, POST_KEY);
        // "MM-dd" turns the current date into text such as "03-15", which splits into month 3 and
        // day 15 for comparison with the cached entry.
        String dataStr = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis()));
        String[] datas = dataStr.split("-");
        int month = 0;
        int day = 0;
        if (datas != null && datas.length == 2) {
            month = Integer.parseInt(datas[0]);
            day = Integer.parseInt(datas[1]);
        }

        // A cached entry counts only on the same month and day it was saved; for example, one
        // saved 03-14 is dropped on 03-15. The year is not compared, so the same calendar date in
        // an earlier year also matches.
        if (serverSCS == null || month != serverSCS.month || day != serverSCS.day) {
            SharedPrefsUtil.clearLoginInfo(context);
        } else {
            // A current entry is applied to postClient only when it names an SCS address and
            // belongs to this user; postClient must already exist before this method is called.
            if (serverSCS != null && serverSCS.b != null && !TextUtils.isEmpty(serverSCS.b.scs_ip) && userName.equals(serverSCS.userName)) {
                boolean isSuccess = postClient.setBestServerUrlFromLocal(serverSCS.b.scs_ip, serverSCS.b.scs_port);
                // If postClient rejects the cached address, the cache is cleared so the next login
                // asks the server again.
                if (!isSuccess) {
                    SharedPrefsUtil.clearLoginInfo(context);
                }
            }
        }
        return POST_KEY;
    }

    public static void setPushToken(String client_token) {
        WebRequestSCS.client_token = client_token;
    }

    /**
     * Always builds a fresh postClient, so any best server cached by an earlier login is dropped
     * for this request.
     */
    public void sendSMS(final int eventTpe, final String mail, final String area_code, final Handler handler) {
        postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        // The appointed-server override is applied before the worker thread starts, so the
        // connectivity check already uses aHost with specifiedServerPort.
        if (ClientCoreSCS.isAppointServer) {
            LogOut.d("isAppointServer", "指定认证服务器连接：" + WebRequestSCS.aHost + ":" + specifiedServerPort);
            postClient.setBestServerUrl(WebRequestSCS.aHost, specifiedServerPort);
        }
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    // When enabled, the handler receives AUTH_SERVER_RESPONSE_SUCCEED with the SCS
                    // address first and the SMS result afterwards.
                    if (ClientCoreSCS.isLoginHandlerBackServer && postClient.responseServer != null && postClient.responseServer.b != null) {
                        String scsAddress = postClient.responseServer.b.scs_ip;
                        LogOut.d("isLoginHandlerBackServer", userName + "所在认证服务器连接：" + scsAddress);
                        handler.sendMessage(Message.obtain(handler, AUTH_SERVER_RESPONSE_SUCCEED, scsAddress));
                    }
                    ResponseCommon responseCommon = postClient.sendSMS(eventTpe, mail, area_code);
                    // The session id is kept only from a reply with status 200 and a non-empty
                    // session; any other reply, or a null one, clears ClientCoreSCS.SESSION_ID to
                    // null.
                    if (responseCommon != null && responseCommon.h != null && responseCommon.h.e == SERVER_RESPONSE_SUCCEED && !TextUtils.isEmpty(responseCommon.h.s)) {
                        ClientCoreSCS.SESSION_ID = responseCommon.h.s;
                    } else {
                        ClientCoreSCS.SESSION_ID = null;
                    }
                    // what is 200 whenever the server was reachable, even if responseCommon is
                    // null, so the handler must test obj and h.e itself.
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseCommon));
                } else {
                    ResponseCommon responseCommon = new ResponseCommon();
                    responseCommon.h = new Header();
                    // No request was sent, so the only detail available is postClient.returnState,
                    // copied into h.e.
                    responseCommon.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, responseCommon));
                }
                super.run();
            }
        }.start();
    }

    /**
     * Besides registering over HTTP, the arguments are copied into shared fields and the static
     * userName, so later sendMessage requests on this instance use this user id and password.
     */
    public void registeredUser(final String client_id, final int client_type, final String user_id, final String user_passwd, final String user_email, final String user_name,
                               final String user_phone, final int client_lang, final int active_type, final String var_code, final Handler handler) {
        WebRequestSCS.userName = user_id;
        this.client_id = client_id;
        this.client_type = client_type;
        nick_name = user_name;
        password = user_passwd;
        this.user_email = user_email;
        this.client_lang = client_lang;
        this.active_type = active_type;
        this.user_phone = user_phone;
        this.var_code = var_code;

        // Fresh client per registration; with isAppointServer set, the server is forced to aHost
        // on specifiedServerPort.
        postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        if (ClientCoreSCS.isAppointServer) {
            LogOut.d("isAppointServer", "指定认证服务器连接：" + WebRequestSCS.aHost + ":" + specifiedServerPort);
            postClient.setBestServerUrl(WebRequestSCS.aHost, specifiedServerPort);
        }
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    if (ClientCoreSCS.isLoginHandlerBackServer && postClient.responseServer != null && postClient.responseServer.b != null) {
                        String scsAddress = postClient.responseServer.b.scs_ip;
                        LogOut.d("isLoginHandlerBackServer", userName + "所在认证服务器连接：" + scsAddress);
                        handler.sendMessage(Message.obtain(handler, AUTH_SERVER_RESPONSE_SUCCEED, scsAddress));
                    }
                    // Registration includes aCustomFlag and appId from setupHost next to the
                    // caller's fields; the session id update below follows the same
                    // 200-plus-session rule as login.
                    ResponseCommon result = postClient.regist(WebRequestSCS.aCustomFlag, client_id, client_type, appId, user_id, user_passwd, user_email, user_name, user_phone, client_lang, active_type, var_code);
                    if (result != null && result.h != null && result.h.e == SERVER_RESPONSE_SUCCEED && !TextUtils.isEmpty(result.h.s)) {
                        ClientCoreSCS.SESSION_ID = result.h.s;
                    } else {
                        ClientCoreSCS.SESSION_ID = null;
                    }
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                } else {
                    ResponseCommon result = new ResponseCommon();
                    result.h = new Header();
                    result.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, result));
                }
                super.run();
            }
        }.start();
    }

    /**
     * 获取当前用户所在的服务器并登录
     *
     * @param context
     * @param useLocal 是否本地登录
     * @param userName 用户名
     * @param pwd      用户密码
     * @param handler  接受处理数据
     * @function 获取当前用户所在的服务器并登录
     */
    public void loginServerAtUserId(final Context context, final boolean useLocal, final String userName, String pwd, final Handler handler) {
        // Without a host, the handler receives SERVER_IS_NULL with no obj and nothing else
        // happens.
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("loginServerAtUserId", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }
        // Stored before the thread starts, so a second login started at once overwrites these
        // shared values for the first one too.
        WebRequestSCS.userName = userName;
        this.password = pwd;
        WebRequestSCS.localLogin = useLocal;

        // 初始化与httpClient连接通道
        postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        new Thread() {
            public void run() {
                // A local login blanks the user name, so the cache key becomes "userInfo-" and
                // isServerConnected receives an empty name with flag 1.
                if (localLogin) {
                    WebRequestSCS.userName = "";
                }
                ResponseServerSCS responseServerSCS = new ResponseServerSCS();
                // Can load today's cached server for this user into postClient before the
                // connectivity check; it depends on postClient having been replaced just above.
                String POST_KEY = readServerByUser(context, WebRequestSCS.userName, responseServerSCS);

                // Applied after the cache read, so an appointed server wins over a cached one.
                if (ClientCoreSCS.isAppointServer) {
                    LogOut.d("isAppointServer", "指定认证服务器连接：" + WebRequestSCS.aHost + ":" + specifiedServerPort);
                    postClient.setBestServerUrl(WebRequestSCS.aHost, specifiedServerPort);
                }

                boolean isConnect = postClient.isServerConnected(WebRequestSCS.userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, localLogin ? 1 : 0);
                if (isConnect) {
                    // Later WebSocket requests reuse this address instead of resolving the host
                    // again.
                    WebRequestSCS.ipAddress = postClient.bestWSServer;

                    // On a status-200 server answer, the ust server is handed to clientCore and
                    // the answer is cached with today's month and day under POST_KEY, so another
                    // login on the same day can start from it.
                    if (postClient.responseServer != null && postClient.responseServer.b != null && postClient.responseServer.h.e == SERVER_RESPONSE_SUCCEED) {
                        postClient.responseServer.userName = WebRequestSCS.userName;
                        clientCore.setCurrentBestServer(context, postClient.responseServer.b.ust_ip, postClient.responseServer.b.ust_port);
                        // 缓存获取的服务器
                        String dataStr = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis()));

                        String[] datas = dataStr.split("-");
                        if (datas != null && datas.length == 2) {
                            postClient.responseServer.month = Integer.parseInt(datas[0]);
                            postClient.responseServer.day = Integer.parseInt(datas[1]);
                        }

                        SharedPrefsUtil.setLoginInfo(context, POST_KEY, postClient.responseServer);
                    } else {
                        // Otherwise responseServer is replaced by the ResponseServerSCS created
                        // above, which readServerByUser leaves as constructed; the b checks below
                        // then decide whether the ust and auth steps run.
                        if (responseServerSCS != null) {
                            postClient.responseServer = responseServerSCS;
                        }
                    }
                    // The SCS address is reported only for a network login, never for a local one.
                    if (!WebRequestSCS.localLogin && ClientCoreSCS.isLoginHandlerBackServer && postClient.responseServer != null && postClient.responseServer.b != null) {
                        String scsAddress = postClient.responseServer.b.scs_ip;
                        LogOut.d("isLoginHandlerBackServer", WebRequestSCS.userName + "所在认证服务器连接：" + scsAddress);
                        handler.sendMessage(Message.obtain(handler, AUTH_SERVER_RESPONSE_SUCCEED, scsAddress));
                    }

                    // When the auth server is not handed back to the caller, this waits up to
                    // about five seconds for the P2P state to reach 2; if it doesn't, the client
                    // is restarted on the ust server and that address is recorded in
                    // ClientCoreSCS.
                    if (!ClientCoreSCS.isLoginHandlerBackServer && postClient.responseServer != null && postClient.responseServer.b != null) {
                        if (!checkConnect()) {
                            clientCore.CLTStopClient();
                            clientCore.CLTStartClient(postClient.responseServer.b.ust_ip, postClient.responseServer.b.ust_port);
                            ClientCoreSCS.ustServerAddress = postClient.responseServer.b.ust_ip;
                            ClientCoreSCS.ustServerPort = postClient.responseServer.b.ust_port;
                        }
                    }

                    // A local login never calls the server for credentials; it reports a built
                    // success response marked isLocalLogin, and the failed-connection branch below
                    // does the same, so a local login always reports success.
                    if (localLogin) {
                        ResponseLoginSCS response = new ResponseLoginSCS();
                        response.h = new Header();
                        response.isLocalLogin = true;
                        response.h.e = SERVER_RESPONSE_SUCCEED;
                        handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                    } else {
                        // aClientId is passed twice, once as the client id and once in the
                        // following position, together with version, language and the setupHost
                        // appKey.
                        ResponseLoginSCS response = postClient.login(WebRequestSCS.userName, password, WebRequestSCS.aClientId, aClientType, WebRequestSCS.aClientId, appId, WebRequestSCS.aClientVer, aLangId, appKey);
                        if (response != null && response.h != null && response.h.e == SERVER_RESPONSE_SUCCEED && !TextUtils.isEmpty(response.h.s)) {
                            ClientCoreSCS.SESSION_ID = response.h.s;
                        } else {
                            ClientCoreSCS.SESSION_ID = null;
                        }
                        handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                    }
                } else {
                    if (localLogin) {
                        ResponseLoginSCS response = new ResponseLoginSCS();
                        response.h = new Header();
                        response.isLocalLogin = true;
                        response.h.e = SERVER_RESPONSE_SUCCEED;
                        handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                    } else {
                        // A network login that cannot reach the server reports
                        // SERVER_CONNECT_FAILED with postClient.returnState in h.e.
                        ResponseLoginSCS response = new ResponseLoginSCS();
                        response.h = new Header();
                        response.h.e = postClient.returnState;
                        handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * Parameters from here to the end of the field list are filled by the setter-style methods and
     * read by sendMessage. They persist between calls, so any value a setter does not overwrite is
     * reused by the next request built on this instance.
     */
    private String code;

    private String nickName = "";

    private String user_email = "";

    private String user_phone = "";

    private String user_id_card = "";

    private String client_id;
    private int client_type;
    /**
     * Set by loginServerAtUserId and registeredUser; read for the login and register texts in
     * sendMessage and for the HTTP login call.
     */
    private String password = "";
    private String nick_name;

    // 查询参数
    private int page_index;
    /**
     * Also read when the device-list reply is parsed: a page size of 0 is what allows the list to
     * be written to the local cache.
     */
    private int page_size;
    private String parent_node_id;
    private String node_id;
    private String node_name;

    private int node_type;
    private int id_type;
    private int conn_mode;
    private int vendor_id;
    private String dev_umid;
    private String dev_addr;
    private int dev_port;
    private String dev_user;
    private String dev_passwd;
    private int dev_ch_num;
    private int dev_ch_no;
    private int dev_stream_no;
    private int dev_type;
    private List<String> sub_names;
    private int only_umid;

    private int limit_appid;
    private int disable_notify;
    private int client_lang;
    private String old_passwd = "";
    private String new_passwd = "";
    private String ver_code = "";
    private String var_code;
    /**
     * Once set, it takes precedence over the userName-based text for every later
     * CLIENT_MESSAGE_RESET_PAWSSWORD from this instance, since nothing here sets it back to null.
     */
    private String reset_request;// 带新密码和验证码的重置请求
    private int active_type;
    private int update_channelname;
    private String from_user;
    private String to_user;
    private String custom_param;
    private String sort;

    private String start_time;
    private String end_time;
    private int[] alarm_events;
    private String alarm_id;
    private int disable_push_other_users;
    private int unread_count;

    private String param_type;
    private String param_content;
    private String platform_flag;


    private int enable_push;
    /**
     * When non-empty, sendMessage builds the multi-device delete request instead of the single
     * one.
     */
    private String[] node_ids;
    private int[] alarm_event;
    private String dev_id;
    private String[] alarm_ids;

    /**
     * Holds a single String or a String[], depending on which queryAlarmSettings overload ran
     * last; both forms are passed as-is to the request builder.
     */
    private Object dev_ids;

    /**
     * Two device lists exist because the two state function numbers read different fields:
     * CLIENT_MESSAGE_QUERY_DEV_STATE1 reads deviceids and CLIENT_MESSAGE_QUERY_DEV_STATE reads
     * devsUmid.
     */
    private int need_arm_state;
    private List<String> deviceids;
    private List<String> devsUmid;

    public void modifyUserPassword(String old_passwd, String new_passwd) {
        // Leaves userName and ver_code as they were; the CLIENT_MESSAGE_MODIFY_PAWSSWORD text
        // built later still includes whatever those hold.
        this.old_passwd = old_passwd;
        this.new_passwd = new_passwd;
    }

    /**
     * 修改登录密码
     */
    public void modifyUserPassword(String userName, String old_passwd, String new_passwd) {
        // Writing the static userName here changes the user name for requests from every instance,
        // not just this password change.
        WebRequestSCS.userName = userName;
        this.old_passwd = old_passwd;
        this.new_passwd = new_passwd;
    }

    /**
     * 修改登录密码
     */
    public void modifyUserPassword(String userName, String old_passwd, String ver_code, String new_passwd) {
        // The only overload that sets ver_code; the other two leave an earlier code in place.
        WebRequestSCS.userName = userName;
        this.old_passwd = old_passwd;
        this.ver_code = ver_code;
        this.new_passwd = new_passwd;
    }

    /**
     * 重置登录密码
     */
    public void resetUserPassword(String userName, int aLangId) {
        // These statics are used only when reset_request is still null; after the long
        // resetUserPassword has run once on this instance, its stored text is sent instead.
        WebRequestSCS.userName = userName;
        WebRequestSCS.aLangId = aLangId;
    }

    /**
     * 重置登录密码
     *
     * @param function
     * @param app_id
     * @param client_id
     * @param user_id
     * @param client_type
     * @param user_passwd
     * @param var_code
     * @param handler
     */
    public void resetUserPassword(final int function, final String app_id, final String client_id, final String user_id, final int client_type, final String user_passwd, final String var_code, final Handler handler) {
        // The reset text is built from the arguments on both paths; results arrive as
        // SERVER_RESPONSE_SUCCEED with a parsed ResponseCommon, or as a failure code.
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("ClientCore_error", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }

        if (ClientCoreSCS.isWebSocket) {
            // Stored in reset_request so that sendMessage returns this exact text when the socket
            // opens for CLIENT_MESSAGE_RESET_PAWSSWORD.
            reset_request = TextRequest.resetPwdSCS(function, app_id, client_id, user_id, client_type, user_passwd, var_code);
            WebSocket webSocket = new WebSocketConnection();
            // With no known address, the host is resolved and probed first; GetAddressHandler then
            // fetches the server and opens a second socket for the reset.
            if (TextUtils.isEmpty(ipAddress)) {
                getAddress(aHost, new GetAddressHandler(CLIENT_MESSAGE_RESET_PAWSSWORD, webSocket, handler));
            } else {
                LogOut.d("excuteHost", ipAddress + "");
                try {
                    // connect only starts the exchange: MyHandler sends the text on open and
                    // passes the first reply to the handler.
                    webSocket.connect(ipAddress, new MyHandler(CLIENT_MESSAGE_RESET_PAWSSWORD, webSocket, handler));
                } catch (WebSocketException e) {
                    LogOut.e("ClientCore_error", "WebSocket连接异常");
                    handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                    e.printStackTrace();
                }
            }
        } else {
            // 初始化http请求通道
            if (postClient == null) {
                // Reuses an existing client without clearing its cached best addresses, unlike
                // InitePostClient().
                postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
            } else {
                if (TextUtils.isEmpty(postClient.serverUrl)) {
                    postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
                }
            }

            new Thread() {
                public void run() {

                    boolean isServerLive = postClient.isServerConnected(WebRequestSCS.userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, localLogin ? 1 : 0);
                    if (isServerLive) {
                        // Built here as well, since the HTTP path does not go through sendMessage
                        // or reset_request.
                        String resetUrl = TextRequest.resetPwdSCS(function, app_id, client_id, user_id, client_type, user_passwd, var_code);
                        // 向服务器发送message指定内容
                        String responseResult = postClient.httpPost(postClient.bestServerUrl, resetUrl);
                        try {
                            // An empty reply is reported as a connection failure with null obj; a
                            // non-empty one is parsed directly without the "{}" rewrite done in
                            // reciveMessage.
                            if (TextUtils.isEmpty(responseResult)) {
                                handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
                            } else {
                                ResponseCommon response = TextResponse.responseWithNoData(responseResult);
                                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                            }
                        } catch (JSONException e) {
                            handler.sendMessage(Message.obtain(handler, PARSE_DATA_FAILED, null));
                        }
                    } else {
                        // The connection-failure obj is a ResponseResetPwd, while a successful
                        // exchange delivers a ResponseCommon.
                        ResponseResetPwd response = new ResponseResetPwd();
                        response.h = new Header();
                        response.h.e = postClient.returnState;
                        handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));

                    }
                }

                ;
            }.start();
        }

    }

    /**
     * 注销当前帐号登录
     *
     * @param disableAlarm
     */
    public void logoutServer(int disableAlarm) {
        // Only stores the flag; the logout is sent by excute(CLIENT_MESSAGE_LOGOUT), whose parsed
        // reply clears the session and postClient.
        this.disableAlarm = disableAlarm;
    }

    /**
     * 发送请求，结果通过handler返回
     *
     * @param function
     * @param handler
     */
    public void excute(final int function, final Handler handler) {
        // Runs whatever request the setters prepared for function. On the WebSocket path each call
        // opens its own connection; on the HTTP path a worker thread checks the server, posts the
        // text from sendMessage and hands the reply to reciveMessage.
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("ClientCore_error", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }

        if (ClientCoreSCS.isWebSocket) {
            WebSocket webSocket = new WebSocketConnection();
            if (TextUtils.isEmpty(ipAddress)) {
                // Both GetAddressHandler and the lookup handler in getAddress are created on the
                // calling thread, so this path must be called from a thread with a Looper, such as
                // the main thread.
                getAddress(aHost, new GetAddressHandler(function, webSocket, handler));
            } else {
                LogOut.d("excuteHost", ipAddress + "");
                try {
                    webSocket.connect(ipAddress, new MyHandler(function, webSocket, handler));
                } catch (WebSocketException e) {
                    LogOut.e("ClientCore_error", "WebSocket连接异常");
                    handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                    e.printStackTrace();
                }
            }
        } else {
            // 初始化http请求通道
            if (postClient == null) {
                postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
            } else {
                if (TextUtils.isEmpty(postClient.serverUrl)) {
                    postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
                }
            }

            new Thread() {
                public void run() {

                    // The check uses the shared user name and local-login flag left by the last
                    // login.
                    boolean isServerLive = postClient.isServerConnected(WebRequestSCS.userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, localLogin ? 1 : 0);
                    if (isServerLive) {
                        // 文本处理
                        String message = sendMessage(function);
                        // 向服务器发送message指定内容
                        String responseResult = postClient.httpPost(postClient.bestServerUrl, message);
                        try {
                            if (TextUtils.isEmpty(responseResult)) {
                                handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
                            } else {
                                reciveMessage(function, responseResult, handler);
                            }
                        } catch (JSONException e) {
                            handler.sendMessage(Message.obtain(handler, PARSE_DATA_FAILED, null));
                        }
                    } else {
                        // Unlike the direct request methods, this failure message carries no
                        // response object.
                        handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));

                    }
                }
            }.start();
        }
    }

    /**
     * 异步请求
     *
     * @param function
     * @param handler
     */
    public void asyncSendRequest(final int function, final Object requestDto, final Handler handler) {
        // For requests described by a DTO: the text comes from TextRequest.buildCommonRequest, and
        // the raw reply string, not a parsed object, is sent as obj with what 200, so the handler
        // parses it. The WebSocket path keeps the DTO in MyHandler for the same effect.
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("ClientCore_error", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }

        if (ClientCoreSCS.isWebSocket) {
            WebSocket webSocket = new WebSocketConnection();
            if (TextUtils.isEmpty(ipAddress)) {
                // requestDto travels through GetAddressHandler to the MyHandler of the second
                // connection, so the reply stays raw after the address lookup too.
                getAddress(aHost, new GetAddressHandler(function, requestDto, webSocket, handler));
            } else {
                LogOut.d("excuteHost", ipAddress + "");
                try {
                    webSocket.connect(ipAddress, new MyHandler(function, requestDto, webSocket, handler));
                } catch (WebSocketException e) {
                    LogOut.e("ClientCore_error", "WebSocket连接异常");
                    handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                    e.printStackTrace();
                }
            }
        } else {
            // 初始化http请求通道
            if (postClient == null) {
                postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
            } else {
                if (TextUtils.isEmpty(postClient.serverUrl)) {
                    postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
                }
            }

            new Thread() {
                public void run() {

                    boolean isServerLive = postClient.isServerConnected(WebRequestSCS.userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, localLogin ? 1 : 0);
                    if (isServerLive) {
                        // 文本处理
                        String message = TextRequest.buildCommonRequest(function, requestDto);
                        // 向服务器发送message指定内容
                        String responseResult = postClient.httpPost(postClient.bestServerUrl, message);
                        try {
                            if (TextUtils.isEmpty(responseResult)) {
                                handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
                            } else {
                                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseResult));
                            }
                        } catch (JSONException e) {
                            handler.sendMessage(Message.obtain(handler, PARSE_DATA_FAILED, null));
                        }
                    } else {
                        handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
                    }
                }

                ;
            }.start();
        }

    }

    void getAllByName(final String addr, final Handler handler) {
        // Cleared first so the handler can't act on an earlier lookup's result.
        inetAddresses = null;
        new Thread() {
            public void run() {
                // Schedules a second message 0 after 5000 ms on the handler's looper, so the
                // handler runs once when the lookup returns and once more at five seconds; for
                // example, a lookup done in one second probes every address twice, at 1 s and at 5
                // s.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 5000);
                try {
                    // Blocking DNS lookup; on failure inetAddresses stays null and both handler
                    // calls skip probing.
                    inetAddresses = InetAddress.getAllByName(addr);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
                super.run();
            }
        }.start();

    }

    // 快速连接获取ip
    @SuppressLint("HandlerLeak")
    void getAddress(String aHost, Handler handler) {

        getAllByName(aHost, new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (inetAddresses != null) {
                    for (int i = 0; i < inetAddresses.length; i++) {
                        String ipadress = "http://" + inetAddresses[i].getHostAddress() + ":28475"
                            + "/v1/c";
                        excute(ipadress);
                    }
                }
                super.handleMessage(msg);
            }
        });
        // Waits in 100 ms steps until a probe fills ipAddress or ClientCoreSCS.TIME_OUT/100 steps
        // pass (for a timeout of 5000, at most 50 steps), then always sends 1 to the caller's
        // handler, which checks ipAddress itself.
        new Thread() {
            public void run() {
                int waits = 0;
                try {
                    while (TextUtils.isEmpty(ipAddress) && waits < ClientCoreSCS.TIME_OUT / 100) {
                        waits++;
                        sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }

            ;
        }.start();

    }

    /**
     * Not the same as excute(int, Handler): this overload only probes one candidate URL. The first
     * probe to succeed while ipAddress is still empty stores its URL; later successes are ignored.
     */
    private void excute(final String ipadress) {
        try {
            new Thread() {
                @Override
                public void run() {
                    WebSocketConnection webSocket = new WebSocketConnection();
                    // isAvailable blocks, which is why each candidate gets its own thread.
                    if (webSocket.isAvailable(ipadress) && TextUtils.isEmpty(ipAddress)) {
                        ipAddress = ipadress;
                        LogOut.d("getAddress", "快速解析域名，查找能连接的服务器ip:" + ipAddress);

                    }
                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据功能号生成请求文本
     *
     * @param function
     * @return
     */
    String sendMessage(int function) {
        // Returns "" for a function not listed below, and the log line records the function number
        // either way.
        String message = "";
        switch (function) {
            case CLIENT_MESSAGE_GET_SERVER_LIST:
                message = TextRequest.getServerList(function, aCustomFlag, aLangId);
                break;
            case CLIENT_MESSAGE_QUERY_DEV_STATE1:
                // Reads deviceids, which only the two-argument getDevState fills, while the next
                // case reads devsUmid from the one-argument version; the setter has to match the
                // function number.
                message = TextRequest.getDevState(function, aCustomFlag, need_arm_state, deviceids);
                break;
            case CLIENT_MESSAGE_QUERY_DEV_STATE:
                message = TextRequest.getDevState(function, aCustomFlag, need_arm_state, devsUmid);
                break;
            case CLIENT_MESSAGE_ADD_DEV:
                message = TextRequest.addNodeInfo(function, parent_node_id, node_type, node_name, conn_mode, vendor_id, dev_umid, dev_addr, dev_port, dev_user, dev_passwd, dev_ch_num, dev_ch_no, dev_stream_no, dev_type, sub_names, only_umid, limit_appid);
                break;
            case CLIENT_MESSAGE_DELETE_DEV:
                // node_ids is not cleared by the single-delete setters, so after deleteNodeInfos
                // or deleteNodeInfoExs a later single delete on this instance still builds the
                // multi-device request.
                if (node_ids != null && node_ids.length > 0) {
                    message = TextRequest.deleteNodeInfos(function, node_ids, node_type, id_type, dev_type, from_user, to_user);
                } else {
                    message = TextRequest.deleteNodeInfo(function, node_id, node_type, id_type, dev_type, from_user, to_user);
                }

                break;
            case CLIENT_MESSAGE_GET_DEV_LIST:
                message = TextRequest.nodeList(function, parent_node_id, page_index, page_size);
                break;
            case CLIENT_MESSAGE_MODIFY_DEV:
                message = TextRequest.modifyNodeInfo(function, node_id, node_name, node_type, id_type, vendor_id, dev_umid, dev_addr, dev_port, dev_user, dev_passwd, dev_ch_no, dev_stream_no, custom_param, update_channelname);
                break;

            case CLIENT_MESSAGE_MODIFY_DEV_NUM:
                message = TextRequest.modifyNodeNum(function, node_id, dev_id, dev_ch_num);
                break;

            case CLIENT_MESSAGE_LOGOUT:
                message = TextRequest.logout(function, aCustomFlag, aClientType, aClientId, client_token, disableAlarm);
                break;

            case CLIENT_MESSAGE_MODIFY_PAWSSWORD:
                message = TextRequest.modifyPassword(function, userName, aCustomFlag, aClientType, aClientId, old_passwd, ver_code, new_passwd);
                break;

            case CLIENT_MESSAGE_QUERY_ALARM_LIST:
                message = TextRequest.queryAlarm(function, page_index, page_size, sort, userName, dev_id, alarm_events, start_time, end_time, aCustomFlag, aClientType, aClientId, localLogin);
                break;
            case CLIENT_MESSAGE_DELETE_ALARM_LIST:
                message = TextRequest.deleteAlarm(function, alarm_id, alarm_ids, userName, dev_id, alarm_events, start_time, end_time, aCustomFlag, aClientType, aClientId, localLogin);
                break;
            case CLIENT_MESSAGE_QUERY_ALARM_SETTINGS:
                message = TextRequest.queryAlarmSettings(function, aClientId, aClientType, dev_ids, aCustomFlag, localLogin);
                break;
            case CLIENT_MESSAGE_ALARM_SETTINGS:
                // An empty notify parameter falls back to the current push token, and the field
                // keeps that token for later calls on this instance.
                if (TextUtils.isEmpty(notify_param)) {
                    notify_param = client_token;
                }
                message = TextRequest.alarmSettings(function, opcode, aClientId, aClientType, 1, notify_param, alarm_event, disable_notify, aCustomFlag, localLogin, p2pConnectInfos, devs);
                break;
            case CLIENT_MESSAGE_PUSH_SETTINGS:
                message = TextRequest.setUserPush(function, enable_push, aClientId, aClientType, aLangId, client_token, aCustomFlag, disable_push_other_users, unread_count, localLogin, param_type, param_content, platform_flag);
                break;

            case CLIENT_MESSAGE_QUERY_INFOMATION:
                message = TextRequest.commonRequest(function);
                break;
            case CLIENT_MESSAGE_QUERY_BANNER:
                message = TextRequest.getBanner(function, aClientId, aClientType, aCustomFlag);
                break;
            case CLIENT_MESSAGE_QUERY_BABY_INFO:
                message = TextRequest.commonRequest(function);
                break;
            case CLIENT_MESSAGE_QUERY_COOKBOOK:
                message = TextRequest.commonRequest(function);
                break;
            case CLIENT_MESSAGE_QUERY_COURSES:
                message = TextRequest.commonRequest(function);
                break;

            case CLIENT_MESSAGE_GET_SERVER:
                message = TextRequest.getServerSCS(function, userName, aCustomFlag, aClientId, aClientType, 0, appKey, appId);
                break;
            case CLIENT_MESSAGE_LOGIN:
                message = TextRequest.login(function, userName, password, aCustomFlag, aClientType, aClientId, aClientVer);
                break;
            case CLIENT_MESSAGE_RESET_PAWSSWORD:
                // Prefers the text stored by the long resetUserPassword over the userName and
                // aLangId version.
                message = reset_request != null ? reset_request : TextRequest.resetUserPassword(function, userName, aLangId);
                break;

            case CLIENT_MESSAGE_REGIST:
                message = TextRequest.regist(function, userName, password, aCustomFlag, aClientType, aClientId, user_email, nickName, user_phone, user_id_card, email_active, aLangId, code);
                break;
            default:
                break;

        }
        LogOut.d("ConnectServer", "sendTextMessage:" + function);
        return message;
    }

    /**
     * 向服务器发送消息
     *
     * @param function 消息标志
     */
    public void onOpenToSendMessage(int function, WebSocket webSocket) {
        // Called from MyHandler.onOpen. With empty text nothing is sent and the error is only
        // logged, so the caller hears nothing until the socket closes.
        String message = sendMessage(function);
        if (!TextUtils.isEmpty(message)) {
            webSocket.sendTextMessage(message);
        } else {
            LogOut.e("Error", "请求文本为空");
        }
    }

    /**
     * 解析服务器返回的数据并通过handler发送
     *
     * @param function
     * @param response
     * @param handler
     * @throws JSONException
     */
    void reciveMessage(int function, String response, Handler handler) throws JSONException {
        ResponseCommon result;
        //原字符串中的"{}"替换成[]
        String replace = response.replace("{}", "[]");
        LogOut.d("ConnectServer", "onTextMessage:" + replace);
        switch (function) {
            case CLIENT_MESSAGE_GET_SERVER_LIST: {
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getServerList(function, replace)));
            }
            break;
            case CLIENT_MESSAGE_QUERY_DEV_STATE1: {
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getDevState(function, replace)));
            }
            break;
            case CLIENT_MESSAGE_QUERY_DEV_STATE: {
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getDevState(function, replace)));
            }
            break;

            case CLIENT_MESSAGE_ADD_DEV: {
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.responseAddNode(replace)));

            }
            break;
            case CLIENT_MESSAGE_DELETE_DEV: {
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.responseWithNoData(replace)));

            }
            break;

            case CLIENT_MESSAGE_GET_DEV_LIST: {
                // A list is marked as root when parent_node_id is empty or "0"; the field is read
                // at parse time, so a newer getNodeList on this instance before the reply arrives
                // changes the flag.
                responseDevList = TextResponse.nodeList(function, replace);
                if (responseDevList != null) {
                    if (TextUtils.isEmpty(parent_node_id) || parent_node_id.equals("0")) {
                        responseDevList.isRootDir = true;
                    }
                }
                if (responseDevList != null && responseDevList.b != null && responseDevList.b.nodes != null && !TextUtils.isEmpty(clientCore.cacheListPath) && clientCore.isDevListCache) {
                    // Only a full fetch, page_size 0, is cached, and only when the core has a
                    // cache path and caching is enabled; for example, getNodeList("0", 0, 0)
                    // yields a root list that is written to the cache.
                    if (page_size == 0) {
                        clientCore.writeLocalNodeList(clientCore.cacheListPath, responseDevList.b.nodes);
                    }
                }
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseDevList));

            }
            break;

            case CLIENT_MESSAGE_MODIFY_DEV: {
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));

            }
            break;
            case CLIENT_MESSAGE_MODIFY_DEV_NUM: {
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
            }
            break;


            case CLIENT_MESSAGE_PUSH_SETTINGS: {
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
            }
            break;


            // The handler gets the reply first; then the session id becomes "" and postClient
            // null, so the next request builds a new client.
            case CLIENT_MESSAGE_LOGOUT:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                ClientCoreSCS.SESSION_ID = "";
                postClient = null;
                break;

            case CLIENT_MESSAGE_MODIFY_PAWSSWORD:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;

            case CLIENT_MESSAGE_QUERY_ALARM_LIST:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.queryAlarm(function, replace)));
                break;
            case CLIENT_MESSAGE_DELETE_ALARM_LIST:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;
            case CLIENT_MESSAGE_ALARM_SETTINGS:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;
            case CLIENT_MESSAGE_QUERY_ALARM_SETTINGS:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.queryAlarmSettings(function, replace)));
                break;

            case CLIENT_MESSAGE_QUERY_BANNER:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getBanner(function, replace)));
                break;
            case CLIENT_MESSAGE_QUERY_INFOMATION:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.queryInfomation(function, replace)));
                break;
            case CLIENT_MESSAGE_QUERY_BABY_INFO:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getBabyInfo(function, replace)));
                break;
            case CLIENT_MESSAGE_QUERY_COOKBOOK:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getCookbook(function, replace)));
                break;
            case CLIENT_MESSAGE_QUERY_COURSES:
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, TextResponse.getCoursesInfo(function, replace)));
                break;

            case CLIENT_MESSAGE_GET_SERVER: {
                ResponseServerSCS serverSCS = TextResponse.getServerSCS(function, replace);
                if (serverSCS != null && serverSCS.b != null && serverSCS.h != null && serverSCS.h.e == SERVER_RESPONSE_SUCCEED) {
                    ipAddress = "http://" + serverSCS.b.scs_ip + ":" + serverSCS.b.scs_port + "/v1/c";
                }
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, serverSCS));
            }
            break;
            case CLIENT_MESSAGE_LOGIN:
                result = TextResponse.responseWithNoData(replace);
                // Same session rule as the HTTP login: kept only for status 200 with a non-empty
                // session, otherwise null.
                if (result != null && result.h != null && result.h.e == SERVER_RESPONSE_SUCCEED && !TextUtils.isEmpty(result.h.s)) {
                    ClientCoreSCS.SESSION_ID = result.h.s;
                } else {
                    ClientCoreSCS.SESSION_ID = null;
                }
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;

            case CLIENT_MESSAGE_RESET_PAWSSWORD:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;

            case CLIENT_MESSAGE_REGIST:
                result = TextResponse.responseWithNoData(replace);
                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, result));
                break;
            default:
                break;

        }
    }

    /**
     * 异步服务消息处理
     *
     * @param function
     * @param response
     * @param webSocket
     * @param handler
     * @throws JSONException
     */
    public void dealMessage(int function, String response, WebSocket webSocket, Handler handler) throws JSONException {
        // If reciveMessage throws, disconnect is not reached and the exception goes to
        // MyHandler.onTextMessage.
        reciveMessage(function, response, handler);
        webSocket.disconnect();
    }

    /**
     * Drives one WebSocket exchange per request: on open it sends the text, the first text reply
     * goes to the handler, and then the socket is disconnected. Any close code other than 1 is
     * reported as SERVER_CONNECT_FAILED with arg1 and arg2 0 and null obj.
     */
    class MyHandler extends WebSocketConnectionHandler {
        private int function;
        private WebSocket webSocket;
        Handler handler;
        Object requestDto;// asyncSendRequest 的请求对象，回复原样返回

        public MyHandler(int func, WebSocket webSocket, Handler handler) {
            this.handler = handler;
            this.function = func;
            this.webSocket = webSocket;
        }

        public MyHandler(int func, Object requestDto, WebSocket webSocket, Handler handler) {
            this(func, webSocket, handler);
            this.requestDto = requestDto;
        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            super.onBinaryMessage(payload);
        }

        @Override
        public void onRawTextMessage(byte[] payload) {
            super.onRawTextMessage(payload);
        }

        @Override
        public void onClose(int code, String reason) {
            if (code != 1)//非正常关闭
            {
                LogOut.e("onClose", "onClose code=" + code + ",reason=" + reason);
                handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, 0, 0, null));
            }
            super.onClose(code, reason);
        }

        @Override
        public void onOpen() {
            // A DTO request sends the common request text; otherwise sendMessage builds the text
            // from this instance's fields for the function.
            if (requestDto != null) {
                webSocket.sendTextMessage(TextRequest.buildCommonRequest(function, requestDto));
            } else {
                onOpenToSendMessage(function, webSocket);
            }
            super.onOpen();
        }

        @Override
        public void onTextMessage(String payload) {
            try {
                // DTO replies are passed on unparsed and without the "{}" rewrite; function
                // replies go through dealMessage, which parses them and then disconnects.
                if (requestDto != null) {
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, payload));
                    webSocket.disconnect();
                } else {
                    dealMessage(function, payload, webSocket, handler);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(PARSE_DATA_FAILED);
                e.printStackTrace();
            }
            super.onTextMessage(payload);
        }

    }

    public void getNodeList(final String parent_node_id, final int page_index, final int page_size) {
        // Prepares CLIENT_MESSAGE_GET_DEV_LIST; parent_node_id and page_size are read again when
        // the reply is parsed, so they should stay unchanged until then.
        this.parent_node_id = parent_node_id;
        this.page_index = page_index;
        this.page_size = page_size;
    }


    /**
     * Prepares CLIENT_MESSAGE_ADD_DEV; every add-request field is overwritten, so nothing from an
     * earlier add leaks into this one.
     */
    public void addNodeInfo(String node_name, String parent_node_id, int node_type, int conn_mode, int vendor_id, String dev_umid, String dev_addr, int dev_port, String dev_user, String dev_passwd, int dev_ch_num, int dev_ch_no, int dev_stream_no, int dev_type, List<String> sub_names,
                            int only_umid, int limit_appid) {
        this.parent_node_id = parent_node_id;
        this.node_type = node_type;
        this.node_name = node_name;
        this.conn_mode = conn_mode;
        this.vendor_id = vendor_id;
        this.dev_umid = dev_umid;
        this.dev_addr = dev_addr;
        this.dev_port = dev_port;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.dev_type = dev_type;
        this.sub_names = sub_names;
        this.only_umid = only_umid;
        this.limit_appid = limit_appid;

    }

    /**
     * 修改设备信息
     */
    public void modifyNodeInfo(final String node_id, final String node_name, final int node_type, final int id_type, final int vendor_id, final String dev_umid, final String dev_addr, final int dev_port, final String dev_user, final String dev_passwd, final int dev_ch_no, final int dev_stream_no,
                               final String custom_param, final int update_channelname) {
        // Prepares CLIENT_MESSAGE_MODIFY_DEV; dev_ch_num and dev_type are not touched and keep
        // their earlier values.
        this.node_id = node_id;
        this.node_name = node_name;
        this.node_type = node_type;
        this.id_type = id_type;
        this.vendor_id = vendor_id;
        this.dev_umid = dev_umid;
        this.dev_addr = dev_addr;
        this.dev_port = dev_port;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.custom_param = custom_param;
        this.update_channelname = update_channelname;

    }

    /**
     * 删除一个设备
     */
    public void deleteNodeInfoEx(final String node_id, final int node_type, final int id_type, final int dev_type, final String from_user, final String to_user) {
        // Prepares a single CLIENT_MESSAGE_DELETE_DEV that names the sending and receiving users;
        // node_ids from an earlier multi-delete is left in place.
        this.node_id = node_id;
        this.node_type = node_type;
        this.id_type = id_type;
        this.dev_type = dev_type;
        this.from_user = from_user;
        this.to_user = to_user;
    }

    /**
     * 删除一个设备
     */
    public void deleteNodeInfo(final String node_id, final int node_type, final int id_type, final int dev_type) {
        // Same as deleteNodeInfoEx but sends empty user names instead of keeping the previous
        // ones.
        this.node_id = node_id;
        this.node_type = node_type;
        this.id_type = id_type;
        this.dev_type = dev_type;
        this.from_user = "";
        this.to_user = "";
    }

    /**
     * 删除多个设备
     */
    public void deleteNodeInfoExs(final String[] node_ids, final int node_type, final int id_type, final int dev_type, final String from_user, final String to_user) {
        // Prepares a multi-device delete with user names; a null or empty array makes sendMessage
        // fall back to the single node_id.
        this.node_ids = node_ids;
        this.node_type = node_type;
        this.id_type = id_type;
        this.dev_type = dev_type;
        this.from_user = from_user;
        this.to_user = to_user;
    }

    /**
     * 删除多个设备
     */
    public void deleteNodeInfos(final String[] node_ids, final int node_type, final int id_type, final int dev_type) {
        // Multi-device delete with the user names set to empty strings.
        this.node_ids = node_ids;
        this.node_type = node_type;
        this.id_type = id_type;
        this.dev_type = dev_type;
        this.from_user = "";
        this.to_user = "";
    }

    /**
     * 修改设备通道数目
     */
    public void modifyDevNum(final String node_id, final String dev_id, final int dev_ch_num) {
        // Prepares CLIENT_MESSAGE_MODIFY_DEV_NUM; dev_ch_num is shared with the add request and is
        // overwritten here.
        this.node_id = node_id;
        this.dev_id = dev_id;
        this.dev_ch_num = dev_ch_num;
    }

    /**
     * @param page_index
     * @param page_size
     * @param sort
     * @param user_id
     * @param start_time
     * @param end_time
     * @param alarm_events
     * @function: 获取当前用户所有报警信息
     */
    public void queryAlarm(int page_index, int page_size, String sort, String user_id, String dev_id, int[] alarm_events, String start_time, String end_time) {
        // Prepares CLIENT_MESSAGE_QUERY_ALARM_LIST and sets the static userName, which every
        // instance then uses for its requests.
        this.page_index = page_index;
        this.page_size = page_size;
        this.sort = sort;
        WebRequestSCS.userName = user_id;
        this.dev_id = dev_id;
        this.alarm_events = alarm_events;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /**
     * @param alarm_id
     * @param alarm_ids
     * @param user_id
     * @param start_time
     * @param end_time
     * @param alarm_events
     * @function: 删除当前用户报警信息
     */
    public void deleteAlarm(final String alarm_id, String[] alarm_ids, final String user_id, final String dev_id, final int[] alarm_events, final String start_time, final String end_time) {
        // Prepares CLIENT_MESSAGE_DELETE_ALARM_LIST; both the single id and the id array are
        // stored and passed to the builder.
        this.alarm_id = alarm_id;
        this.alarm_ids = alarm_ids;
        WebRequestSCS.userName = user_id;
        this.dev_id = dev_id;
        this.alarm_events = alarm_events;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /**
     * 查询一个报警设置
     *
     * @param dev_id 设备id
     */
    public void queryAlarmSettings(String dev_id) {
        // Stores the single id in the same Object field that the array overload uses, replacing
        // any earlier array.
        this.dev_ids = dev_id;
    }

    /**
     * 查询多个报警设置
     *
     * @param dev_ids
     */
    public void queryAlarmSettings(String[] dev_ids) {
        this.dev_ids = dev_ids;
    }

    /**
     * 增加报警设置，若已经存在则修改
     *
     * @param opcode      操作码，为1时开启推送，否则关闭推送
     * @param notifyParam 指定的手机推送托肯，为空时使用当前推送托肯
     * @param alarm_event 报警事件
     * @param devs        所关注的设备列表
     */
    public void alarmSettings(int opcode, String notifyParam, int[] alarm_event, String... devs) {
        this.opcode = opcode;
        this.notify_param = notifyParam;
        this.alarm_event = alarm_event;
        this.devs = devs;
        // opcode 1 maps to disable_notify 0, and any other value to 1; for example opcode 0 or 2
        // both give disable_notify 1. Calling with no devices stores an empty array.
        if (this.opcode == 1) {
            this.disable_notify = 0;
        } else {
            this.disable_notify = 1;
        }
    }

    /**
     * 增加报警设置，若已经存在则修改
     *
     * @param opcode         操作码
     * @param notifyParam    指定的手机推送托肯，为空时使用当前推送托肯
     * @param alarm_event    报警事件
     * @param disable_notify 是否禁止报警推送
     * @param devs           所关注的设备列表
     */
    public void alarmSettingsEx(int opcode, String notifyParam, int[] alarm_event, int disable_notify, String... devs) {
        // Unlike alarmSettings, disable_notify is taken as given, so it can differ from what
        // opcode alone would imply.
        this.opcode = opcode;
        this.notify_param = notifyParam;
        this.alarm_event = alarm_event;
        this.devs = devs;
        this.disable_notify = disable_notify;
    }

    /**
     * 设置报警设置请求附带的P2P连接信息
     *
     */
    public static void alarmSettings(P2pConnectInfo[] infos) {
        // Static, so the info is attached to alarm-settings requests from every instance until
        // replaced.
        WebRequestSCS.p2pConnectInfos = infos;
    }

    /**
     * @param enable_push              是否启动推送
     * @param aLangId                  语言
     * @param client_token             推送托肯
     * @param disable_push_other_users 是否禁止推送给其他用户
     * @param unread_count             未读消息数目
     * @param param_type               拓展参数 类型
     * @param param_content            拓展参数 内容
     * @param platform_flag            移动终端推送平台标识
     * @function: 设置手机客户端推送
     */
    public void setUserPush(int enable_push, int aLangId, String client_token, int disable_push_other_users, int unread_count, String param_type, String param_content, String platform_flag) {
        // Writes the statics aLangId and client_token too, so the language and token change for
        // logout, alarm settings and other requests from every instance.
        this.enable_push = enable_push;
        this.platform_flag = platform_flag;
        WebRequestSCS.aLangId = aLangId;
        WebRequestSCS.client_token = client_token;
        this.disable_push_other_users = disable_push_other_users;
        this.unread_count = unread_count;
        this.param_type = param_type;
        this.param_content = param_content;
    }

    /**
     * 获取设备状态
     *
     * @param deviceids
     */
    public void getDevState(List<String> deviceids) {
        // Pairs with CLIENT_MESSAGE_QUERY_DEV_STATE and always asks without arm state.
        this.need_arm_state = 0;
        this.devsUmid = deviceids;
    }

    /**
     * 获取设备状态
     *
     * @param deviceids
     */
    public void getDevState(int need_arm_state, List<String> deviceids) {
        // Pairs with CLIENT_MESSAGE_QUERY_DEV_STATE1; the other device list is left as it was.
        this.need_arm_state = need_arm_state;
        this.deviceids = deviceids;
    }

    public ClientCoreSCS getClientCoreSCS() {
        return this.clientCore;
    }

    public void setClientCoreSCS(ClientCoreSCS clientCoreSCS) {
        this.clientCore = clientCoreSCS;
    }

    /**
     * Direct HTTP request: InitePostClient clears the cached best addresses, then readServerByUser
     * restores today's cached server for userName, if there is one, before the connectivity check.
     */
    public void setMobilePush(final Context context, final String userName, final String token, final int enable, final String platform_flag, final Handler handler) {
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("setMobilePush", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }
        this.enable_push = enable;
        InitePostClient();
        new Thread() {
            public void run() {
                readServerByUser(context, userName, new ResponseServerSCS());
                boolean isConnect = postClient.isServerConnected(userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);

                if (isConnect) {
                    // The request sends the enable argument directly; the enable_push field set
                    // above is used only by the CLIENT_MESSAGE_PUSH_SETTINGS text.
                    ResponseCommon response = postClient.setMobilePush(enable, WebRequestSCS.aCustomFlag, 3, WebRequestSCS.aClientId, 0, token, platform_flag);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));

                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }

            ;
        }.start();
    }

    /**
     * Creates a fresh client and skips the local cache, so it always asks the network for the
     * user's server.
     */
    public void queryServerByUser(final Context context, final String userName, final Handler handler) {
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("queryServerByUser", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }
        // 初始化http请求通道
        postClient = new PostClientSCS(WebRequestSCS.aHost, WebRequestSCS.sBackDoMainIp);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected(userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    // On success obj is postClient.responseServer as the connectivity check left
                    // it; on failure it is a new response carrying returnState.
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, postClient.responseServer));
                } else {
                    ResponseServerSCS serverSCS = new ResponseServerSCS();
                    serverSCS.h = new Header();
                    serverSCS.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, serverSCS));
                }
                super.run();
            }

            ;
        }.start();
    }

    /**
     * Same cache-then-check sequence as setMobilePush, returning a ResponseQueryUserInfo in both
     * outcomes.
     */
    public void queryUserInfo(final Context context, final String userName, final Handler handler) {
        if (TextUtils.isEmpty(WebRequestSCS.aHost)) {
            LogOut.e("queryUserInfo", "服务器地址为空");
            handler.sendEmptyMessage(SERVER_IS_NULL);
            return;
        }
        InitePostClient();
        new Thread() {
            public void run() {
                readServerByUser(context, userName, new ResponseServerSCS());
                boolean isConnect = postClient.isServerConnected(userName, WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);

                if (isConnect) {
                    ResponseQueryUserInfo response = postClient.queryUserInfo(userName, WebRequestSCS.aCustomFlag, 3, WebRequestSCS.aClientId);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));

                } else {
                    ResponseQueryUserInfo response = new ResponseQueryUserInfo();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }

            ;
        }.start();
    }

    /**
     * Blocks the calling thread: each retry queries the state, then sleeps one second, even when
     * the query just returned 2. Success on the third retry costs about three seconds; failure
     * returns after five retries and about five seconds.
     */
    protected boolean checkConnect() {
        int queryP2pServerConnState = clientCore.QueryP2pServerConnState();
        Log.d("QueryP2pServerConnState", "QueryP2pServerConnState:" + queryP2pServerConnState);
        int times = 0;
        while (queryP2pServerConnState != 2 && times < 5) {
            queryP2pServerConnState = clientCore.QueryP2pServerConnState();
            times++;
            Log.d("QueryP2pServerConnState", "QueryP2pServerConnState:"
                + queryP2pServerConnState);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return queryP2pServerConnState == 2;

    }

    /**
     * 注册校验前设置用户名
     */
    public void verifyRegist(String user_name) {
        // Only sets the static user name used by later requests.
        WebRequestSCS.userName = user_name;
    }

    //客户端添加分享设备
    public void addShareDevice(final Handler handler, final int opcode, final int shareType, final List<String> node_ids, final String toUserId, final List<Integer> dev_rights) {
        // Keeps the cached best addresses (isReset false) and checks with an empty user name; what
        // 200 is sent whenever the server was reachable, even if the response is null.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.addShareDevice(CLIENT_MESSAGE_ADD_SHARE, opcode, shareType, node_ids, toUserId, dev_rights);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    //获取分享设备列表
    public void getShareDeviceList(final Handler handler, final int shareType) {
        // On failure obj is a ResponseCommon rather than a ResponseGetShareDeviceList, so the
        // handler should pick the type from what before casting.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseGetShareDeviceList response = postClient.getShareDeviceList(CLIENT_MESSAGE_GET_SHARE, shareType);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    //提交反馈
    public void addReport(final Handler handler, final String content, final String contact) {
        // Same connect-then-call pattern as addShareDevice; both outcomes deliver a
        // ResponseCommon.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.addReport(CLIENT_MESSAGE_ADD_REPORT, content, contact);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void addRoom(final Handler handler, final String roomName, final String roomIcon, final List<String> devs) {
        // Room creation; devs is passed through to postClient without checks here.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.addRoom(CLIENT_MESSAGE_ADD_ROOM, roomName, roomIcon, devs);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void getRoomList(final Handler handler) {
        // As with the share list, failure delivers a ResponseCommon instead of a ResponseGetRooms.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseGetRooms response = postClient.getRooms(CLIENT_MESSAGE_GET_ROOM_LIST);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void deleteRoomList(final Handler handler, final List<String> ids) {
        // Deletes all rooms whose ids are listed; both outcomes deliver a ResponseCommon.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.deleteRooms(CLIENT_MESSAGE_DELETE_ROOM, ids);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void editRoom(final Handler handler, final String roomId, final String roomName, final String roomIcon, final List<String> devs) {
        // Room edit identified by roomId; the other arguments are passed through unchanged.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.editRoom(CLIENT_MESSAGE_EDIT_ROOM, roomId, roomName, roomIcon, devs);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void addSence(final Handler handler, final String senceName, final String senceIcon, final List<SenceRoom> rooms) {
        // Scene creation; rooms go through as SenceRoom objects.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.addSence(CLIENT_MESSAGE_ADD_SENCE, senceName, senceIcon, rooms);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void getSenceList(final Handler handler) {
        // Failure delivers a ResponseCommon, success a ResponseGetSences.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseGetSences response = postClient.getSences(CLIENT_MESSAGE_GET_SENCE_LIST);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void deleteSenceList(final Handler handler, final List<String> ids) {
        // Deletes all scenes whose ids are listed; both outcomes deliver a ResponseCommon.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.deleteSences(CLIENT_MESSAGE_DELETE_SENCE, ids);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void editSence(final Handler handler, final String senceId, final String senceName, final String senceIcon, final List<SenceRoom> rooms) {
        // Scene edit identified by senceId.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.editSence(CLIENT_MESSAGE_EDIT_SENCE, senceId, senceName, senceIcon, rooms);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    /**
     * Sends the profile with client id, client type and custom flag from the shared settings; none
     * of the arguments are stored in fields.
     */
    public void editUserInfo(final Handler handler, final String user_email, final String user_name, final String user_phone, final String img, final String telephone, final String sex, final String address,
                             final String birth_time, final String online_duration) {
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseCommon response = postClient.editUserInfo(ClIENT_MESSAGE_SET_USER_INFO, WebRequestSCS.aClientId, aClientType, WebRequestSCS.aCustomFlag, user_email, user_name, user_phone, img, telephone, sex, address, birth_time, online_duration);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseCommon response = new ResponseCommon();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void getDeviceLastVersion(final Handler handler, final String enter_id, final String mode, final int client_lang) {
        // Unlike the room and scene methods, both outcomes deliver the same response type here.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseDeviceLastVersion response = postClient.getDeviceLastVersion(CLIENT_MESSAGE_LAST_VERSON, enter_id, mode, client_lang);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseDeviceLastVersion response = new ResponseDeviceLastVersion();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void getDevicePayMessage(final Handler handler, final List<String> umids) {
        // Both outcomes deliver a ResponseGetDevicePayMsg, so the handler can cast obj regardless
        // of what.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseGetDevicePayMsg response = postClient.getDevicePayMessage(CLIENT_MESSAGE_GET_PAY_MSG, umids);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseGetDevicePayMsg response = new ResponseGetDevicePayMsg();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    public void getDeviceCloudStorage(final Handler handler, final List<RequestGetDeviceCloudStorageBody.camera> cameras, final int pageIndex, final int pageSize, final int createMode,
                                      final int alarmEvent, final String startTime, final String endTime) {
        // Paging and time-window arguments are passed through unchanged to postClient.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseGetDeviceCloudStorageMsg response = postClient.getDeviceCloudStorageMessage(CLIENT_MESSAGE_GET_CLOUD_STORAGE, cameras, pageIndex, pageSize, createMode,
                        alarmEvent, startTime, endTime);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseGetDeviceCloudStorageMsg response = new ResponseGetDeviceCloudStorageMsg();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    //html5获取设备的信息
    public void getDeviceHtml5Msg(final Handler handler, final String key, final String umid, final String userId, final String userPass, final int channel, final int expire_time,
                                  final int stream) {
        // Both outcomes deliver a ResponseDeviceHtmlMsg.
        InitePostClient(false);
        new Thread() {
            public void run() {
                boolean isConnect = postClient.isServerConnected("", WebRequestSCS.aCustomFlag, WebRequestSCS.aClientId, aClientType, 0);
                if (isConnect) {
                    ResponseDeviceHtmlMsg response = postClient.getDeviceHtmlMessage(CLIENT_MESSAGE_GET_HTML_MSG, key, umid, userId, userPass, channel, expire_time, stream);
                    handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, response));
                } else {
                    ResponseDeviceHtmlMsg response = new ResponseDeviceHtmlMsg();
                    response.h = new Header();
                    response.h.e = postClient.returnState;
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, response));
                }
                super.run();
            }
        }.start();
    }

    /**
     * Receives the signal from getAddress's waiting thread. With no address found it reports
     * SERVER_CONNECT_FAILED; otherwise it first fetches the server over one socket, starts the
     * core client, then either reports that result or runs the original request over a second
     * socket.
     */
    class GetAddressHandler extends Handler {
        int function;
        Handler handler;
        Object requestDto;

        public GetAddressHandler(int function, WebSocket webSocket, Handler handler) {
            this.function = function;
            this.handler = handler;
        }

        public GetAddressHandler(int function, Object requestDto, WebSocket webSocket, Handler handler) {
            this(function, webSocket, handler);
            this.requestDto = requestDto;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            LogOut.d("ipAddress", "GetAddressHandler:" + ipAddress);
            if (TextUtils.isEmpty(ipAddress)) {
                handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
            } else {
                try {
                    WebSocket web = new WebSocketConnection();
                    // The inner handler gets every message from this MyHandler, including
                    // connection and parse failures whose obj is null; a null or body-less result
                    // makes the core start on the fixed fallback address, and the original request
                    // still proceeds.
                    web.connect(ipAddress, new MyHandler(CLIENT_MESSAGE_GET_SERVER, web, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            ResponseServerSCS serverSCS = (ResponseServerSCS) msg.obj;
                            if (serverSCS != null && serverSCS.b != null) {
                                clientCore.CLTStartClient(serverSCS);
                            } else {
                                clientCore.CLTStartClient("8.8.8.8", 8300);
                            }
                            // A get-server request is answered with the fetched result and needs
                            // no second connection.
                            if (function == CLIENT_MESSAGE_GET_SERVER) {
                                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, serverSCS));
                            } else {
                                WebSocket webSocket = new WebSocketConnection();
                                try {
                                    // ipAddress is read here after reciveMessage may have replaced
                                    // it with the SCS address from the get-server reply, so the
                                    // original request goes to that server.
                                    webSocket.connect(ipAddress, new MyHandler(function, requestDto, webSocket, handler));
                                } catch (WebSocketException e) {
                                    LogOut.e("ClientCore_error", "WebSocket连接异常");
                                    handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                                    e.printStackTrace();
                                }
                            }
                        }

                    }));

                } catch (WebSocketException e) {
                    LogOut.e("ClientCore_error", "WebSocket连接异常");
                    handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    }

}
