/*
 * Wraps the JSON-over-HTTP(S) API of an account and device server. It first resolves the
 * configured domain, falling back to a backup IP, and asks that address for the best auth server
 * and cloud server. Each account, device, room, scene, sharing, report and cloud-storage request
 * is then sent to that best server. Nearly every request method calls isServerConnected() first,
 * which caches success in bestServerUrl plus a private flag so later calls skip the lookup. All
 * traffic goes through httpPost, which picks HTTP or HTTPS from WebRequest.USER_HTTPS, optionally
 * wraps the body with RSAUtils when ClientCoreSCS.needEncryp is set, and returns the reply text or
 * null. A diagnostic pair, testRegistAll and registAll, registers, logs in and lists nodes against
 * every resolved address and reports progress through an Android Handler.
 */
package com.Player.web.websocket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Source.LogOut;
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
import com.Player.web.response.ResponseLogin;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer;
import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Instances keep the resolved server addresses between calls, so one long-lived object, usually
 * the static one from getInstansea, is what lets later requests reuse a single best-server lookup.
 */
public class PostClient {

    /**
     * Shared instance created lazily by getInstansea; it stays null until that method first runs,
     * and being public it can also be read or replaced directly by other code.
     */
    public static PostClient postClient;

    /**
     * Domain that isServerConnected and registAll resolve; while it is empty, isServerConnected
     * returns false before making any network call.
     */
    public String serverUrl = "";                  // 域名

    public String bestServerUrl = "";              // 最优服务器地址

    /**
     * WebSocket address for the same host and port, set together with bestServerUrl; it always
     * uses the ws scheme whatever the HTTPS setting, and this class only logs it.
     */
    public String bestWSServer = "";               // 最优WS服务器地址

    /**
     * Cloud storage base URL built by setBestCloudSerUrl from the cloud_ip and cloud_port returned
     * by the best-server lookup.
     */
    public String bestCloudSerUrl = "";            // 云存储服务器地址

    // 返回码

    public int returnState = 0;

    public  static int TIME_OUT = 6000;


    /**
     * Fallback IP that isServerConnected uses when DomainParser returns no address for serverUrl;
     * if this is empty too, the lookup fails with returnState left at 0.
     */
    public String backIp = "";

    /**
     * Set true only after a successful best-server lookup; together with a non-empty bestServerUrl
     * it makes isServerConnected return true at once. Nothing in this class sets it back to false.
     */
    private boolean hasLogin;

    /**
     * User id sent by the no-argument isServerConnected; replaced by the User_id of every
     * successful lookup.
     */
    public String   currentUserId = "";            //当前登录client_id

    /**
     * Last parsed best-server reply, kept even when it carries an error code; an empty reply
     * leaves the previous value in place, while an unparsable one sets it to null.
     */
    public ResponseServer responseServer;

    /**
     * Stores the domain and fallback IP without touching the network; an empty url is only logged,
     * and isServerConnected then refuses to run until setServerUrl supplies one.
     */
    public PostClient(String url, String backIp) {

        if (TextUtils.isEmpty(url)) {
            LogOut.e("PostClient", "域名传入空");
        }
        this.serverUrl = url;
        this.backIp = backIp;

    }

    /**
     * Creates the shared instance on the first call only; later calls return that same instance
     * and ignore their url and backIp, so a different domain has to be set through setServerUrl
     * afterwards.
     */
    public static PostClient getInstansea(String url, String backIp) {

        if (postClient == null) {
            postClient = new PostClient(url, backIp);
        }
        return postClient;
    }

    /***
     * 判断是否拿到服务器地址
     * @return
     */
    public boolean isServerConnected() {

        // Repeats the lookup under the last successfully used user id, with empty name and
        // password, client type 3 and trans id 0. Once a lookup has succeeded and is cached, no
        // request is made.
        return isServerConnected(currentUserId, "", "", 3, 0);

    }

    /***
     * 判断是否拿到服务器地址
     * @param User_id
     * @param User_name
     * @param User_pwd
     * @param Client_type
     * @return
     */
    public boolean isServerConnected(String User_id, String User_name, String User_pwd, int Client_type, int trans_id) {

        // Fast path: a cached success is reused with no network call. Clearing bestServerUrl
        // forces a fresh lookup. setBestServerUrlFromLocal alone does not satisfy this check,
        // because it never sets hasLogin.
        if (!TextUtils.isEmpty(bestServerUrl) && hasLogin) {

            return true;
        }

        if (TextUtils.isEmpty(serverUrl)) {
            LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
            return false;
        }


        // Cleared so that an error code from an earlier failed attempt is not reported for this
        // one.
        returnState = 0;

        // DomainParser turns the domain into a single IP string; an empty result means resolution
        // found nothing usable.
        DomainParser dp = new DomainParser();
        String ip = dp.parser(serverUrl);

        if (TextUtils.isEmpty(ip)) {
            LogOut.e("serverUrl", "没有解析到可用IP地址，采用备用地址" + backIp);

            if (TextUtils.isEmpty(backIp)) {
                LogOut.e("serverUrl", "没有解析到可用IP地址，备用ip为空，域名解析失败");
                return false;
            }

            ip = backIp;

        }

        // 组织数据

        String json = TextRequest.getServer(100, User_id, User_name, User_pwd, Client_type, trans_id);//100获取最优服务器

        // Command 100 asks the entry server which server to use; the user fields are passed
        // through to TextRequest.getServer unchanged.
        LogOut.d("serverUrl", "查询最优服务器：" + json);

        // 获取区域服务器 确定请求协议头

        String url_temp = isHttps() ? WebRequest.HTTPS : WebRequest.HTTP;

        // The entry URL uses the resolved IP with the fixed WebRequest.aPort rather than any port
        // from the domain. The scheme follows the same HTTPS flag that httpPost uses to choose its
        // transport.
        String serverApiUrl = url_temp + ip + ":" + WebRequest.aPort + "/umeye_api";

        // 发送数据

        String Receive = httpPost(serverApiUrl, json);

        // httpPost returns null on any network, I/O or decryption failure, so an empty result ends
        // the lookup here and leaves the cached addresses, responseServer and returnState
        // unchanged.
        if (TextUtils.isEmpty(Receive)) {

            return false;
        }

        LogOut.d("serverUrl", "查询最优服务器返回：" + Receive);
        //返回内容

        ResponseServer response = TextResponse.getServer(100, Receive);

        responseServer = response;              //将response赋值给responseServer实例
        // TextResponse.getServer may give null for text it cannot parse; the method then fails
        // with returnState still 0.
        if (response == null) {
            return false;
        }

        // Success needs both a body and the WebRequest success code. The auth address then becomes
        // the API and WebSocket endpoints, and the cloud address becomes the cloud storage base.
        if (response.body != null && response.header.errorCode == WebRequest.SERVER_RESPONSE_SUCCEED) {

            setBestServerUrl(response.body.auth_ip, response.body.http_port);

            setBestCloudSerUrl(response.body.cloud_ip, response.body.cloud_port);

            // 登录成功
            currentUserId = User_id;
            // Marks the cache valid: from now on isServerConnected returns true without network
            // calls for as long as bestServerUrl stays non-empty.
            hasLogin = true;

            LogOut.d("getServer", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);

            return true;

        } else {
            // Keeps the server's error code for callers to read after the false return; a reply
            // with a success code but no body also lands in this branch.
            if (response.header != null) {
                returnState = response.header.errorCode;
            }
            return false;
        }


    }

    public void setBestServerUrl(String host, int port) {
        if (ClientCoreSCS.isAppointAuthServer && !TextUtils.isEmpty(ClientCoreSCS.AppointAuthServer)) {
            host = ClientCoreSCS.AppointAuthServer;
        }
        // 确定请求协议头

        String url_temp = isHttps() ? WebRequest.HTTPS : WebRequest.HTTP;

        bestServerUrl = url_temp + host + ":" + port + "/umeye_api";

        // The WebSocket URL always uses the ws scheme and its own path, even when the API URL uses
        // HTTPS.
        bestWSServer = "ws://" + host + ":" + port + "/umeye_ws_api";

        LogOut.d("getServer", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);

    }

    /**
     * Sets the same two URLs as setBestServerUrl, but only after NetTool.isHostConnectable reports
     * the host and port reachable; otherwise it returns false and keeps the old values. It skips
     * the appointed-host override and leaves hasLogin alone, so a later isServerConnected still
     * runs its own lookup, which can overwrite these URLs.
     */
    public boolean setBestServerUrlFromLocal(String host, int port) {
        if (!NetTool.isHostConnectable(host, port)) {
            return false;
        }
        String url_temp = isHttps() ? WebRequest.HTTPS : WebRequest.HTTP;

        bestServerUrl = url_temp + host + ":" + port + "/umeye_api";

        bestWSServer = "ws://" + host + ":" + port + "/umeye_ws_api";

        LogOut.d("getServer", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);

        return true;
    }

    /**
     * Builds the cloud storage base URL from the lookup's cloud host and port with the cloud path.
     * Unlike the API URL, it has no appointed-host override.
     */
    public void setBestCloudSerUrl(String host, int port) {
        String url_temp = isHttps() ? WebRequest.HTTPS : WebRequest.HTTP;

        bestCloudSerUrl = url_temp + host + ":" + port + "/v1/c";

        LogOut.d("getServer", "bestCloudSerUrl=" + bestCloudSerUrl);

    }

    /**
     * 获取设备属性
     *
     * @param user_id 用户ID
     * @return
     */
    public com.Player.web.response.ResponseDevState getDevState(String user_id, List<String> dev_ids) {

        // Returns null when no server is available or the reply is empty; otherwise it returns the
        // reply parsed with fastjson's JSON.parseObject rather than a TextResponse helper, even
        // when that reply carries an error code.
        com.Player.web.response.ResponseDevState response = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return null;
        }


        // 组织数据字符串

        String requestjson = TextRequest.getDevStateContent(WebRequest.CLIENT_MESSAGE_QUERY_DEV_STATE1, user_id, dev_ids);

        LogOut.i("getDevState", "requestjson:" + requestjson);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("getDevState", ":" + Receive);

            //返回内容

            response = JSON.parseObject(Receive, com.Player.web.response.ResponseDevState.class);

            return response;

        }

        return response;
    }


    /***
     * 重置密码
     * @param username  登录账户
     * @param password  密码
     * @return
     */
    public ResponseCommon resetPassword(String username, String password) {

        // Sends the reset command with the username and new password; the result is null if there
        // is no server or the reply is empty, otherwise a ResponseCommon whose header carries the
        // outcome.
        ResponseCommon response = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return null;
        }


        // 组织数据字符串

        String requestjson = TextRequest.resetPasswordContent(WebRequest.CLIENT_MESSAGE_RESET_PAWSSWORD1, username, password);

        LogOut.i("resetPassword", "request sent");

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("resetPassword", ":" + Receive);

            //返回内容

            response = JSON.parseObject(Receive, ResponseCommon.class);

            return response;

        }

        return response;
    }


    /**
     * 判断是否登录成功并返回用户状态 （放在其它请求前判断是否登录可用）
     *
     * @param username 登录账号
     * @param password 密码
     * @param custom_flag 厂商标识
     * @return
     */
    public ResponseLogin Login(String username, String password, String custom_flag, int client_type, String client_id, String client_ver) {

        // Logs in with command 202 against the best server. "Connected" here means only that the
        // server lookup succeeded. This call changes neither hasLogin nor currentUserId, so the
        // returned ResponseLogin is the only sign of whether the credentials were accepted; it is
        // null when there is no server or the reply is empty.
        ResponseLogin response = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return null;
        }


        // 组织数据字符串

        String requestjson = TextRequest.login(202, username, password, custom_flag, client_type, client_id, client_ver);

        LogOut.i("Login", "bestServerUrl:" + bestServerUrl);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("Login", ":" + Receive);

            //返回内容

            response = TextResponse.responseLogin(Receive);

            return response;

        }

        return response;
    }


    /**
     * 发送短信（验证码）
     *
     * @param msgtype 消息类型
     * @param phone   电话号码
     * @return responseCommon.header.String data失败时返回错误信息tips(验证失败),成功时返回为sn
     */
    public ResponseCommon sendSMS(int msgtype, String phone, String area_code) {

        // Asks the server to send a verification SMS. The vendor flag is always
        // WebRequest.aCustomFlag, whatever the caller uses elsewhere, and only the reply header is
        // parsed.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return responseCommon;
        }

        // 组织数据字符串

        String requestjson = TextRequest.sendSMS(WebRequest.CLIENT_MESSAGE_SEND_SMS, msgtype, phone, WebRequest.aCustomFlag, area_code);

        LogOut.i("sendSMS", "requestjson:" + requestjson
        );

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("sendSMS", ":" + Receive);

            //返回内容

            responseCommon = TextResponse.responseWithNoData(Receive);
        }

        return responseCommon;
    }

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param email
     * @param nickname
     * @param user_phone
     * @param user_id_card
     * @param email_active
     * @param client_lang
     * @param code
     * @return
     */
    public ResponseCommon regist(String username, String password, String email,
                                 String nickname, String user_phone, String user_id_card, int email_active, int client_lang, String code) {

        // Registers with command 201 and fixes the vendor flag to WebRequest.aCustomFlag, the
        // client type to 3 and the client id to WebRequest.aClientId; the caller supplies only the
        // account fields and the verification code.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return responseCommon;
        }


        // 组织数据字符串

        String requestjson = TextRequest.regist(201, username, password, WebRequest.aCustomFlag, 3, WebRequest.aClientId, email, nickname, user_phone, user_id_card, email_active, client_lang, code);

        LogOut.i("regist", "request sent");

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("regist", ":" + Receive);

            //返回内容

            responseCommon = TextResponse.responseWithNoData(Receive);
        }

        return responseCommon;
    }


    /**
     * 获取节点列表
     *
     * @return
     */
    public ResponseDevList nodeList(String bestServerUrl) {

        // 组织数据字符串

        String requestjson = TextRequest.nodeList(WebRequest.CLIENT_MESSAGE_GET_DEV_LIST, "0", 0, 0);

        // Posts to the URL passed in, which shadows the field of the same name, and skips
        // isServerConnected, so registAll can call it for each tested server. The list query sends
        // id "0" and zeros for both numeric arguments.
        LogOut.i("regist", "requestjson:" + requestjson);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("regist", ":" + Receive);
            // Replaces every literal {} with [] before parsing, so empty objects in the reply are
            // read as empty lists; this applies to each occurrence in the text, including any
            // inside string values.
            Receive = Receive.replace("{}", "[]");
            //返回内容

            return TextResponse.nodeList(WebRequest.CLIENT_MESSAGE_GET_DEV_LIST, Receive);
        }

        // Null means the request failed or the reply was empty.
        return null;
    }

    /**
     * 最多三次检测注册、登录和获取节点列表，全部成功即停止
     *
     * @return
     */
    public List<CheckInfo> testRegistAll(Handler handler) {
        // Runs registAll up to three times and keeps only the failed rounds. A round fails when it
        // is null, found no addresses, or had any register, login or node-list error. The first
        // clean round stops the loop and is not added, so an empty list means the first round
        // passed; e.g. fail, fail, pass yields two entries.
        List<CheckInfo> checkInfos = new ArrayList<CheckInfo>();
        for (int i = 0; i < 3; i++) {
            CheckInfo checkInfo = registAll(handler);
            if (checkInfo == null || checkInfo.checkNum == 0 || checkInfo.loginError > 0 || checkInfo.registError > 0 || checkInfo.getNodeListError > 0) {
                checkInfos.add(checkInfo);
            } else {
                break;
            }
        }
        if (handler != null) {
            // Message code 9 delivers the collected failures once all rounds are done, after the
            // per-step messages that each registAll round has already sent.
            handler.sendMessage(Message.obtain(handler, 9, checkInfos));
        }
        return checkInfos;
    }


    /**
     * 对域名解析出的每个服务器检测注册、登录和获取节点列表
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public CheckInfo registAll(Handler handler) {

        // Resolves every address of serverUrl. For each one it registers a fresh account, logs it
        // in and fetches the node list on WebRequest.aPort, bypassing the cached best server. Each
        // address gets one map with the keys userName, server, registObj, loginObj and
        // getNodeListObj, and CheckInfo counts the failed steps across all addresses.
        List<HashMap<String, Object>> returnObj = new ArrayList<HashMap<String, Object>>();

        CheckInfo checkInfo = new CheckInfo();
        try {
            // DomainParser.getAllByName throws UnknownHostException when the name does not
            // resolve; the catch at the end turns that into a null result and message code 0.
            InetAddress list[] = DomainParser.getAllByName(this.serverUrl);
            // Number of addresses tried; a zero here makes testRegistAll treat the round as
            // failed.
            checkInfo.checkNum = list.length;

            for (int i = 0; i < list.length; i++) {
                // 组织数据字符串
                String username = "nettools" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
                // The username above is built from the current time down to milliseconds, so each
                // test registers a new account rather than reusing an existing one.
                HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("userName", username);
                maps.put("server", list[i].getHostAddress());
                LogOut.d("DomainParser", "DomainParser:" + maps.get("server"));

                if (handler != null) {
                    // Handler codes report progress: 1 before registering, 2 after the register
                    // reply or its failure, 4 on register success, 5 after the login reply, 6
                    // after the node list, 3 when all addresses are done and 0 on resolution
                    // failure. The same map object is sent each time and keeps gaining keys.
                    handler.sendMessage(Message.obtain(handler, 1, maps));
                }
                String requestjson = TextRequest.regist(201, username, "123456", WebRequest.aCustomFlag, 3, WebRequest.aClientId, "tester@mail.example", "nettest", "13800000000", "", 0, 2, null);

                LogOut.i("regist", "requestjson:" + requestjson);
                // The address uses the plain HTTP prefix and WebRequest.aPort whatever isHttps()
                // reports; this local name shadows the bestServerUrl field, which this method
                // never changes.
                String bestServerUrl = WebRequest.HTTP + list[i].getHostAddress() + ":" + WebRequest.aPort + "/umeye_api";
                // 发送数据和接收数据

                String Receive = httpPost(bestServerUrl, requestjson);

                if (!TextUtils.isEmpty(Receive)) {

                    LogOut.d("regist", ":" + Receive);

                    //返回内容

                    ResponseCommon responseCommon = TextResponse.responseWithNoData(Receive);
                    maps.put("registObj", responseCommon);
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, 2, maps));
                    }
                    // Login is tried only after registration returns the success code; any other
                    // outcome, including an empty reply, adds one to registError.
                    if (responseCommon != null && responseCommon.header != null && responseCommon.header.errorCode == WebRequest.SERVER_RESPONSE_SUCCEED) {
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, 4, maps));
                        }
                        //登录
                        String loginRequest = TextRequest.login(202, username, "123456",
                                WebRequest.aCustomFlag, 3, WebRequest.aClientId,
                                WebRequest.aClientVer);
                        // The login uses the same fixed password just used to register, and its
                        // reply is parsed with responseWithNoData because only the header and
                        // session id are inspected.
                        LogOut.i("Login", ",requestjson:" + loginRequest);
                        // 发送数据和接收数据
                        Receive = httpPost(bestServerUrl, loginRequest);

                        if (!TextUtils.isEmpty(Receive)) {
                            LogOut.d("Login", ":" + Receive);
                            //返回内容
                            responseCommon = TextResponse.responseWithNoData(Receive);
                            maps.put("loginObj", responseCommon);
                            if (handler != null) {
                                handler.sendMessage(Message.obtain(handler, 5, maps));
                            }

                            if (responseCommon != null && responseCommon.header != null && responseCommon.header.errorCode == WebRequest.SERVER_RESPONSE_SUCCEED) {
                                // Writes this test account's session id into the shared static
                                // ClientCoreSCS.SESSION_ID before fetching the node list,
                                // replacing whatever value it held; failed logins set it to empty
                                // instead.
                                ClientCoreSCS.SESSION_ID = responseCommon.header.sessionId;
                                ResponseDevList responseDevList = nodeList(bestServerUrl);
                                if (responseDevList != null && responseDevList.header != null && responseDevList.header.errorCode == WebRequest.SERVER_RESPONSE_SUCCEED) {
                                } else {
                                    // A node list that is missing, has no header or has a
                                    // non-success code counts as one getNodeListError; the result
                                    // is stored in the map either way.
                                    checkInfo.getNodeListError++;
                                }
                                maps.put("getNodeListObj", responseDevList);
                                if (handler != null) {
                                    handler.sendMessage(Message.obtain(handler, 6, maps));
                                }
                            } else {
                                // A rejected login clears the shared session id and counts one
                                // loginError; no node list is fetched for this address.
                                ClientCoreSCS.SESSION_ID = "";
                                checkInfo.loginError++;
                            }
                        } else {
                            // An empty login reply is treated the same as a rejected one.
                            ClientCoreSCS.SESSION_ID = "";
                            checkInfo.loginError++;
                        }
                    } else {
                        checkInfo.registError++;
                    }
                } else {
                    checkInfo.registError++;
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, 2, maps));
                    }
                }
                // Every address adds its map, whichever step it reached.
                returnObj.add(maps);
            }
            checkInfo.returnObj = returnObj;
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler, 3, checkInfo));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // On resolution failure the whole result becomes null, which testRegistAll counts as a
            // failed round.
            checkInfo = null;
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler, 0, checkInfo));
            }
        }
        return checkInfo;
    }

    /**
     * 设置用户手机推送
     *
     * @param enable_push 是否启动推送
     * @param custom_flag 厂商标识
     * @param client_type 客户端类型
     * @param client_id   客户端id
     * @param token       推送标志
     * @param client_lang 语言
     * @param platform_flag 移动终端推送平台标识
     * @return
     */
    public ResponseCommon setMobilePush(int enable_push,
                                        String custom_flag,
                                        int client_type, String client_id, int client_lang, String token, String platform_flag) {

        // Sends push settings for this client. After the caller's values, TextRequest.setUserPush
        // also receives the fixed extras 1, 0, false and two empty strings; the result is null
        // when there is no server or the reply is empty.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("serverUrl", "未连接服务器");

            return responseCommon;
        }


        // 组织数据字符串

        String requestjson = TextRequest.setUserPush(WebRequest.CLIENT_MESSAGE_PUSH_SETTINGS, enable_push, client_id, client_type, client_lang, token, custom_flag, 1, 0, false, "", "", platform_flag);

        LogOut.i("setMobilePush", "requestjson:" + requestjson);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("setMobilePush", ":" + Receive);

            //返回内容

            responseCommon = TextResponse.responseWithNoData(Receive);
        }

        return responseCommon;
    }

    /**
     * Reads the global WebRequest.USER_HTTPS on every call, so changing it affects URLs built
     * afterwards and the transport httpPost chooses; URLs that were already built keep their old
     * scheme.
     */
    private boolean isHttps() {
        return WebRequest.USER_HTTPS;
    }

    /**
     * 发送POST请求
     *
     * @param url
     * @param jsonData
     * @return
     */
    public String httpPost(String url, String jsonData) {

        // With HTTPS on, the whole exchange goes through httpsPost, which follows the same steps
        // but casts the connection to HttpsURLConnection.
        if (isHttps()) {
            return httpsPost(url, jsonData);
        }

        Log.i("server_request", url);

        boolean isEnn = false;
        //判断是否加密大包数据
        String encr_jsonData = jsonData;
        // Before encryption, every occurrence of the exact text ,"m":1, becomes ,"m":2,, so only
        // bodies written with that spacing change. If encryption throws, the original JSON is sent
        // and isEnn stays false, so the reply is then read as plain text.
        if (ClientCoreSCS.needEncryp) {//使用加密的大包用法
            try {
                encr_jsonData = RSAUtils.NetDataEncryptWithRSA(jsonData.replace(",\"m\":1,", ",\"m\":2,"));
                isEnn = true;
                LogOut.i("server_request", "加密数据成功，发送加密数据");
            } catch (Exception e) {
                LogOut.i("server_request", "加密数据失败，发送原始数据");
            }
        }

        String Result = null;

        try {
            // Connecting and each read may wait up to 20 seconds before throwing; a timeout lands
            // in the outer catch and yields null.
            int nTimeout = 20000;
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            //设置连接超时为20秒
            urlConnection.setConnectTimeout(nTimeout);
            //设置读取超时为20秒
            urlConnection.setReadTimeout(nTimeout);
            // Output must be enabled before getOutputStream is called, or HttpURLConnection will
            // not accept a request body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            //获得输出流
            OutputStream os = urlConnection.getOutputStream();
            //输出数据
            PrintWriter writer = new PrintWriter(os);
            // No Content-Type header is set, so the server receives only the raw JSON or encrypted
            // text as the body.
            writer.write(encr_jsonData);//请求字符串
            // Flushing pushes the body out before getInputStream is called, and that call is what
            // sends the request and waits for the reply.
            writer.flush();

            //获得输入流
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            //输出流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            byte[] data = new byte[1024];
            // Reads 1024-byte chunks until the end of the stream and keeps every byte, so the
            // whole reply is held in memory before being decoded as UTF-8.
            while ((len = is.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
                byteArrayOutputStream.flush();
            }
            byteArrayOutputStream.close();

            Result = byteArrayOutputStream.toString("utf-8");


            try {
                // Only a request that was actually encrypted expects an encrypted reply. If
                // decryption throws, the result becomes null, so callers see the same empty result
                // as for a network failure.
                if (isEnn) {//使用加密的大包用法
                    Result = RSAUtils.NetDataDecryptWithRSA(Result);
                    LogOut.i("server_response", "加密数据接收解密成功，使用加密数据");
                } else {
                    LogOut.i("server_response", "未加密数据接收成功，使用未加密数据");
                }
            } catch (Exception e) {
                Result = null;
                LogOut.i("server_response", "加密数据接收失败，置空处理" + e.toString());
            }
            Log.i("server_response", url + "->" + Result);
        } catch (Exception e) {
            // Any exception while connecting, writing or reading ends with a null result. This
            // includes HTTP statuses of 400 and above, which make getInputStream throw.
            e.printStackTrace();
            Result = null;
        }
        return Result;
    }

    /**
     * 发送POST请求
     *
     * @param url
     * @param jsonData
     * @return
     */
    public String httpsPost(String url, String jsonData) {

        // Same flow as httpPost but over HttpsURLConnection with the platform's default TLS
        // settings; within this class it is reached only through httpPost when isHttps() is true,
        // and a non-https URL makes the cast throw into the outer catch, returning null.
        Log.i("server_request", url);

        boolean isEnn = false;
        //判断是否加密大包数据
        String encr_jsonData = jsonData;
        if (ClientCoreSCS.needEncryp) {//使用加密的大包用法
            try {
                // Same encryption step as httpPost, including sending the plaintext when
                // encryption fails.
                encr_jsonData = RSAUtils.NetDataEncryptWithRSA(jsonData.replace(",\"m\":1,", ",\"m\":2,"));
                isEnn = true;
                LogOut.i("server_request", "加密数据成功，发送加密数据");
            } catch (Exception e) {
                LogOut.i("server_request", "加密数据失败，发送原始数据");
            }
        }

        String Result = null;

        try {
            int nTimeout = 20000;
            HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            //设置连接超时为20秒
            urlConnection.setConnectTimeout(nTimeout);
            //设置读取超时为20秒
            urlConnection.setReadTimeout(nTimeout);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            //获得输出流
            OutputStream os = urlConnection.getOutputStream();
            //输出数据
            PrintWriter writer = new PrintWriter(os);
            writer.write(encr_jsonData);//请求字符串
            writer.flush();

            //获得输入流
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            //输出流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            byte[] data = new byte[1024];
            while ((len = is.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
                byteArrayOutputStream.flush();
            }
            byteArrayOutputStream.close();

            Result = byteArrayOutputStream.toString("utf-8");


            try {
                if (isEnn) {//使用加密的大包用法
                    Result = RSAUtils.NetDataDecryptWithRSA(Result);
                    LogOut.i("server_response", "加密数据接收解密成功，使用加密数据");
                } else {
                    LogOut.i("server_response", "未加密数据接收成功，使用未加密数据");
                }
            } catch (Exception e) {
                Result = null;
                LogOut.i("server_response", "加密数据接收失败，置空处理" + e.toString());
            }
            Log.i("server_response", url + "->" + Result);
        } catch (Exception e) {
            e.printStackTrace();
            Result = null;
        }
        return Result;
    }

    /**
     * 获取服务器地址
     *
     * @return
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * 设置设备服务器地址 在初始化后进行
     *
     * @param serverUrl
     */
    public void setServerUrl(String serverUrl) {
        // Changes only the domain to resolve. A cached best server keeps being used until
        // bestServerUrl is cleared, so the new domain takes effect only at the next real lookup.
        this.serverUrl = serverUrl;

    }

    /**
     * 获取用户详细信息
     *
     * @param User_id    可以是设备id或者登录账户
     * @param custom_flag 厂商标识
     * @param client_id  客户端id
     * @param Client_type 客户端类型
     * @return
     */
    public ResponseQueryUserInfo queryUserInfo(String User_id, String custom_flag, int Client_type, String client_id) {

        // Returns null when there is no server or the reply is empty; otherwise it returns
        // whatever TextResponse.queryUserInfo makes of the reply.
        ResponseQueryUserInfo responseQueryUserInfo = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return responseQueryUserInfo;
        }

        // 组织数据字符串
        String requestjson = TextRequest.queryUserInfo(WebRequest.CLIENT_MESSAGE_QUERY_USER_INFO, User_id, custom_flag, Client_type, client_id);
        LogOut.i("Login", "requestjson:" + requestjson);

        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("Login", ":" + Receive);
            //返回内容
            responseQueryUserInfo = TextResponse.queryUserInfo(Receive);
        }
        return responseQueryUserInfo;
    }


    /**
     * 分享设备
     * @param cmd                    功能号
     * @param opcode                 操作码
     * @param share_type             分享类型
     * @param node_ids               分享的节点ID
     * @param to_user                接收者
     * @param dev_rights             设备权限
     * @return
     */
    public ResponseCommon addShareDevice(int cmd, int opcode, int share_type, List<String> node_ids, String to_user, List<Integer> dev_rights) {

        // From here on, methods take the command number from the caller instead of a WebRequest
        // constant or literal; the lists are handed to TextRequest.addShareDevice as given.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("request_error", "未连接服务器");

            return responseCommon;
        }


        // 组织数据字符串

        String requestjson = TextRequest.addShareDevice(cmd, opcode, share_type, node_ids, to_user, dev_rights);

        LogOut.i("request_begin->", requestjson);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("request_end->", Receive);

            //返回内容

            responseCommon = TextResponse.responseWithNoData(Receive);
        }

        return responseCommon;
    }

    /**
     * 获取分享设备列表
     * @param cmd                    功能号
     * @param share_type             分享类型
     * @return
     */
    public ResponseGetShareDeviceList getShareDeviceList(int cmd, int share_type) {

        // The reply is parsed with TextResponse.getShareList; the result is null when there is no
        // server or the reply is empty.
        ResponseGetShareDeviceList responseGetShareDeviceList = null;

        // 判断是否是连接状态

        if (!isServerConnected()) {

            LogOut.e("request_error", "未连接服务器");

            return responseGetShareDeviceList;
        }


        // 组织数据字符串

        String requestjson = TextRequest.getShareDeviceList(cmd, share_type);

        LogOut.i("request_begin->", requestjson);

        // 发送数据和接收数据

        String Receive = httpPost(bestServerUrl, requestjson);

        if (!TextUtils.isEmpty(Receive)) {

            LogOut.d("request_end->", Receive);

            //返回内容
            responseGetShareDeviceList = TextResponse.getShareList(Receive);
        }

        return responseGetShareDeviceList;
    }

    /**
     * 添加房间
     * @param cmd                     功能号
     * @param room_name               房间名称
     * @param room_icon               房间图标
     * @param devs                    设备ID
     * @return
     */
    public ResponseCommon addRoom(int cmd, String room_name,String room_icon, List<String> devs) {

        // Room name, icon and device ids go out in one request; the result is reported only in the
        // returned header.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.addRoom(cmd, room_name, room_icon, devs);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 获取房间
     * @param cmd                      功能号
     * @return
     */
    public ResponseGetRooms getRooms(int cmd) {

        // Only the command number is sent; the rooms come back parsed by TextResponse.getRooms.
        ResponseGetRooms responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getRooms(cmd);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.getRooms(Receive);
        }
        return responseCommon;
    }

    /**
     * 删除房间
     * @param cmd                      功能号
     * @param roomIDs                    房间ID
     * @return
     */
    public ResponseCommon deleteRooms(int cmd, List<String> roomIDs) {

        // All room ids go in a single request, so the one returned header covers the whole batch.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.deleteRooms(cmd, roomIDs);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 编辑房间
     * @param cmd                      功能号
     * @param room_id                  房间ID
     * @param room_name                房间名称
     * @param room_icon                房间图标
     * @param devs                     设备ID
     * @return
     */
    public ResponseCommon editRoom(int cmd, String room_id,String room_name, String room_icon, List<String> devs) {

        // room_id selects the room; the name, icon and device list are sent exactly as the caller
        // passes them.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.editRoom(cmd, room_id,room_name, room_icon, devs);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 添加场景
     * @param cmd                      功能号
     * @param sence_name               场景名称
     * @param sence_icon               场景图标
     * @param rooms                    房间数据
     * @return
     */
    public ResponseCommon addSence(int cmd, String sence_name,String sence_icon, List<SenceRoom> rooms) {

        // The SenceRoom list is serialized by TextRequest.addSence, and only the header of the
        // reply is parsed.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.addSence(cmd, sence_name, sence_icon, rooms);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 获取场景
     * @param cmd                      功能号
     * @return
     */
    public ResponseGetSences getSences(int cmd) {

        // Only the command number is sent; the scenes come back parsed by TextResponse.getSences.
        ResponseGetSences responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getSences(cmd);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.getSences(Receive);
        }
        return responseCommon;
    }

    /**
     * 删除场景
     * @param cmd                      功能号
     * @param senceIDs                    场景ID
     * @return
     */
    public ResponseCommon deleteSences(int cmd, List<String> senceIDs) {

        // All scene ids go in one request, so a single header reports the outcome for the whole
        // batch.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.deleteSences(cmd, senceIDs);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 编辑场景
     * @param cmd                      功能号
     * @param sence_id                 场景ID
     * @param sence_name                场景名称
     * @param sence_icon               场景图标
     * @param rooms                    房间数据
     * @return
     */
    public ResponseCommon editSence(int cmd, String sence_id,String sence_name, String sence_icon, List<SenceRoom> rooms) {

        // sence_id selects the scene; name, icon and rooms are sent as given.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.editSence(cmd, sence_id,sence_name, sence_icon, rooms);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     *
     * @param cmd                   功能号
     * @param content               反馈内容
     * @param contact               联系方式
     * @return
     */
    public ResponseCommon addReport(int cmd, String content, String contact) {

        // Content and contact are passed to TextRequest.addReport unchanged; the result is null
        // when there is no server or the reply is empty.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.addReport(cmd, content, contact);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     *
     * @param cmd                   功能号
     * @param client_id             客户端id
     * @param client_type           客户端类型
     * @param custom_flag           厂商标识
     * @param user_email            邮箱
     * @param user_name             用户名
     * @param user_phone            电话号码
     * @param img                   用户头像
     * @return
     */
    public ResponseCommon editUserInfo(int cmd, String client_id, int client_type, String custom_flag,String user_email,String user_name, String user_phone, String img) {
        // Delegates to the full overload, passing empty strings for telephone, sex, address, birth
        // time and online duration.
        return editUserInfo(cmd, client_id, client_type, custom_flag, user_email, user_name, user_phone, img, "", "", "", "", "");
    }

    /**
     *
     * @param cmd                   功能号
     * @param client_id             客户端id
     * @param client_type           客户端类型
     * @param custom_flag           厂商标识
     * @param user_email            邮箱
     * @param user_name             用户名
     * @param user_phone            电话号码
     * @param img                   用户头像
     * @param telephone             电话
     * @param sex                   0-保密，1-男，2-女
     * @param address               地址
     * @param birth_time            出生时间
     * @param online_duration       在线时长
     * @return
     */
    public ResponseCommon editUserInfo(int cmd, String client_id, int client_type, String custom_flag,String user_email,String user_name,
                                       String user_phone, String img, String telephone,String sex,String address,String birth_time,String online_duration) {

        // All thirteen values go to TextRequest.editUserInfo unchanged, and only the header of the
        // reply is parsed.
        ResponseCommon responseCommon = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseCommon;
        }
        // 组织数据字符串
        String requestjson = TextRequest.editUserInfo(cmd, client_id, client_type, custom_flag, user_email, user_name, user_phone, img, telephone, sex, address, birth_time, online_duration);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseCommon = TextResponse.responseWithNoData(Receive);
        }
        return responseCommon;
    }

    /**
     * 获取最新版本信息
     * @param cmd                   功能号
     * @param enter_id
     * @param mode
     * @param client_lang           语言
     * @return
     */
    public ResponseDeviceLastVersion getDeviceLastVersion(int cmd, String enter_id, String mode, int client_lang){

        // The reply is parsed with TextResponse.getDeviceLastVersion; the result is null when
        // there is no server or the reply is empty.
        ResponseDeviceLastVersion responseDeviceLastVersion = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseDeviceLastVersion;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getDeviceLastVersion(cmd, enter_id, mode, client_lang);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseDeviceLastVersion = TextResponse.getDeviceLastVersion(Receive);
        }
        return responseDeviceLastVersion;
    }

    /**
     * 获取云存储详情
     * @param cmd           功能号
     * @param umids         设备列表
     * @return
     */
    public ResponseGetDevicePayMsg getDevicePayMessage(int cmd, List<String> umids){

        // All umids go in one request, and the reply is parsed with TextResponse.getDevicePayMsg.
        ResponseGetDevicePayMsg responseGetDevicePayMsg = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseGetDevicePayMsg;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getDevicePayMessage(cmd, umids);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseGetDevicePayMsg = TextResponse.getDevicePayMsg(Receive);
        }
        return responseGetDevicePayMsg;
    }

    /**
     * 获取云存储详情
     * @param cmd           功能号
     * @param cameras       设备列表
     * @param page_index     页码
     * @param page_size      每页条数
     * @param create_mode
     * @param alarm_event    报警事件
     * @param start_time     开始时间
     * @param end_time       结束时间
     * @return
     */
    public ResponseGetDeviceCloudStorageMsg getDeviceCloudStorageMessage(int cmd, List<RequestGetDeviceCloudStorageBody.camera> cameras, int page_index, int page_size, int create_mode, int alarm_event, String start_time, String end_time){

        // Paging and filter values pass straight through. The request is posted to bestServerUrl,
        // not to bestCloudSerUrl.
        ResponseGetDeviceCloudStorageMsg responseGetDeviceCloudStorageMsg = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseGetDeviceCloudStorageMsg;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getDeviceCloudStorageMessage(cmd, cameras, page_index, page_size, create_mode, alarm_event, start_time, end_time);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseGetDeviceCloudStorageMsg = TextResponse.getDeviceCloudMsg(Receive);
        }
        return responseGetDeviceCloudStorageMsg;
    }

    /**
     * 查询用户所有云存储设备(详细信息)
     * @param cmd          功能号
     * @param key
     * @param umid         设备ID
     * @param user_id      设备登录用户
     * @param user_pass    设备登录密码
     * @param channel      通道
     * @param expire_time  过期时间
     * @param stream       码流
     * @return
     */
    public ResponseDeviceHtmlMsg getDeviceHtmlMessage(int cmd, String key, String umid, String user_id, String user_pass, int channel, int expire_time, int stream){

        // The device user and password travel in the request body posted to bestServerUrl, and the
        // reply is parsed with TextResponse.getDeviceHtmlMsg.
        ResponseDeviceHtmlMsg responseDeviceHtmlMsg = null;

        // 判断是否是连接状态
        if (!isServerConnected()) {
            LogOut.e("request_error", "未连接服务器");
            return responseDeviceHtmlMsg;
        }
        // 组织数据字符串
        String requestjson = TextRequest.getDeviceHtmlMessage(cmd, key, umid, user_id, user_pass, channel, expire_time, stream);
        LogOut.i("request_begin->", requestjson);
        // 发送数据和接收数据
        String Receive = httpPost(bestServerUrl, requestjson);
        if (!TextUtils.isEmpty(Receive)) {
            LogOut.d("request_end->", Receive);
            //返回内容
            responseDeviceHtmlMsg = TextResponse.getDeviceHtmlMsg(Receive);
        }
        return responseDeviceHtmlMsg;
    }
}
