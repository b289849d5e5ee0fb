/*
 * Talks to a cloud service over HTTP POST and first finds a "best" server through a discovery
 * query. Most public request methods call isServerConnected(), which on first success stores
 * bestServerUrl and bestWSServer and sets hasLogin, so later calls skip the network check. Each
 * request method builds a body with TextRequest and posts it to bestServerUrl through httpPost. A
 * non-empty reply goes to TextResponse or fastjson, while a failed check or empty reply yields
 * null. When ClientCoreSCS.needEncryp is set, httpPost passes bodies through RSAUtils and decrypts
 * replies only if encryption succeeded. One shared instance comes from getInstansea.
 */
package com.Player.web.websocket;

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
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.scs.ResponseLoginSCS;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Holds the discovered server addresses and login flag as mutable public state, so every request
 * method depends on a prior successful isServerConnected() call on the same instance.
 */
public class PostClientSCS {

    /**
     * Copied from WebRequestSCS.PORT in the constructor and handed to DomainParser; the discovery
     * URL itself is built with WebRequestSCS.PORT directly.
     */
    public int port;//服务器默认端口；
    public String bestWSServer = "";//WebSocket服务器地址；
    /**
     * Reset to 0 at the start of every full discovery query and set to the server's h.e code only
     * when the reply parses but is not a success, so network and parse failures leave it at 0.
     */
    public int returnState = 0;
    /**
     * Set true only after a successful discovery; no line in this class sets it back to false.
     */
    private boolean hasLogin;
    /**
     * Fallback host used only when DomainParser returns an empty address for serverUrl.
     */
    public String backIp = "";
    /**
     * Recorded on successful discovery and reused by the no-argument isServerConnected(), so it is
     * an empty string until the first success.
     */
    public String currentUserId = "";
    public static int TIME_OUT = 6 * 1000;
    /**
     * Shared instance created by the first getInstansea call.
     */
    public static PostClientSCS postClient;
    public String serverUrl = ""; //服务器地址；
    /**
     * Takes the form WebRequestSCS.HTTP + ip + ":" + port + "/v1/c", and every connected request
     * method posts here.
     */
    public String bestServerUrl = "";//最优服务器；
    /**
     * Last parsed discovery reply, kept even when its status is not a success.
     */
    public ResponseServerSCS responseServer;

    public PostClientSCS(String serverUrl, String backIp) {
        this.port = WebRequestSCS.PORT;
        // An empty domain is only logged here; the instance is still built, and
        // isServerConnected() later returns false for it.
        if (TextUtils.isEmpty(serverUrl)) {
            LogOut.e("PostClient", "域名传入空");
        }
        this.serverUrl = serverUrl;
        this.backIp = backIp;
    }

    public static PostClientSCS getInstansea(String serverUrl, String backIp) {
        // Only the first call's arguments are used; a later call with a different serverUrl still
        // returns the old instance, so use setServerUrl to change the domain.
        if (postClient == null) {
            postClient = new PostClientSCS(serverUrl, backIp);
        }
        return postClient;
    }

    public boolean isServerConnected() {
        // Rechecks with the stored user id, empty customFlag and clientId, clientType 3 and
        // noLoginMode 0, which is how every request method below tests connectivity.
        return isServerConnected(currentUserId, "", "", 3, 0);
    }


    /**
     * 是否连接上服务器；
     *
     * @param userId 用户accessID
     */
    public boolean isServerConnected(String userId, String customFlag, String clientId, int clientType, int noLoginMode) {
        // Both a cached best URL and hasLogin are needed to skip discovery; for example,
        // setBestServerUrlFromLocal alone fills the URL but not the flag, so discovery still runs.
        if (!TextUtils.isEmpty(bestServerUrl) && hasLogin) {
            return true;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
            return false;
        }
        // Cleared so a status code from an earlier failed query does not outlive this attempt.
        returnState = 0;
        String server = new DomainParser().parser(serverUrl, port);
        // An empty parse result means the domain gave no usable address, so backIp is tried; if
        // that is empty too the method gives up before any network call.
        if (TextUtils.isEmpty(server)) {// 解析出来的地址为空，就是IP解析不正确；
            LogOut.e("serverUrl", "没有解析到可用IP地址，采用备用地址" + backIp);
            if (TextUtils.isEmpty(backIp)) {
                LogOut.e("serverUrl", "没有解析到可用IP地址，备用ip为空，域名解析失败");
                return false;
            } else {
                server = backIp;
            }
        }
        String request = TextRequest.getServerSCS(WebRequestSCS.CLIENT_MESSAGE_GET_SERVER, userId, customFlag, clientId, clientType, noLoginMode, WebRequestSCS.appKey, WebRequestSCS.appId);
        LogOut.d("serverUrl", "查询最优服务器：" + request);
        String reply = httpPost(WebRequestSCS.HTTP + server + ":" + WebRequestSCS.PORT + "/v1/c", request);
        if (TextUtils.isEmpty(reply)) {
            return false;
        } else {
            LogOut.d("serverUrl", "查询最优服务器返回：" + reply);
            responseServer = TextResponse.getServerSCS(WebRequestSCS.CLIENT_MESSAGE_GET_SERVER, reply);
            if (responseServer != null) {
                // Success needs b and h both present and h.e equal to SERVER_RESPONSE_SUCCEED;
                // anything else counts as a failure.
                if (responseServer.b != null && responseServer.h != null && responseServer.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
                    // The URLs are set before hasLogin becomes true, so a true flag always comes
                    // with a filled bestServerUrl.
                    setBestServerUrl(responseServer.b.scs_ip,responseServer.b.scs_port);
                    currentUserId = userId;
                    hasLogin = true;
                    LogOut.d("getServerSCS", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);
                    return true;
                } else {
                    // Without an h header the failure leaves returnState at 0, the same as a
                    // network failure.
                    if (responseServer.h != null) {
                        returnState = responseServer.h.e;
                    }
                    return false;
                }
            }
        }
        // Reached when TextResponse.getServerSCS returns null for a non-empty reply.
        return false;
    }

    public void setBestServerUrl(String ip,int port){
        if (ClientCoreSCS.isAppointAuthServer && !TextUtils.isEmpty(ClientCoreSCS.AppointAuthServer)) {
            bestServerUrl = WebRequestSCS.HTTP + ClientCoreSCS.AppointAuthServer + ":" + port + "/v1/c";
            bestWSServer = "http://" + ClientCoreSCS.AppointAuthServer + ":" + port + "/umeye_ws_api";
        } else {
            bestServerUrl = WebRequestSCS.HTTP + ip + ":" + port + "/v1/c";
            bestWSServer = "http://" + ip + ":" + port + "/umeye_ws_api";
        }
        LogOut.d("getServerSCS", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);
    }

    public boolean setBestServerUrlFromLocal(String ip,int port){
        // Sets the URLs only if NetTool.isHostConnectable succeeds. It leaves hasLogin untouched,
        // so the next isServerConnected() call still queries and, on success, overwrites them.
        if (NetTool.isHostConnectable(ip,port)) {
            bestServerUrl = WebRequestSCS.HTTP + ip + ":" + port + "/v1/c";
            bestWSServer = "http://" + ip + ":" + port + "/umeye_ws_api";
            LogOut.d("getServerSCS", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);
            return true;
        }
        return false;
    }

    public com.Player.web.response.ResponseDevState getDevState(String userId, List<String> deviceids) {
        // Connectivity is checked with currentUserId, while the userId argument goes only into the
        // request body.
        if (isServerConnected()) {
            String request = TextRequest.getDevStateContent(WebRequestSCS.CLIENT_MESSAGE_QUERY_DEV_STATE1, userId, deviceids);
            LogOut.i("getDevState", "requestjson:" + request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("getDevState", ":" + reply);
                // Parsed straight into ResponseDevState with fastjson rather than through
                // TextResponse, so a malformed reply makes fastjson throw instead of returning
                // null.
                return JSON.parseObject(reply, com.Player.web.response.ResponseDevState.class);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * @param newPassword 新密码
     * @param userId    用户accessid
     */
    public ResponseCommon resetPassword(String userId, String newPassword) {
        // Follows the same pattern as the other connected methods: check or discover the server,
        // post to bestServerUrl, and return null when not connected or the reply is empty.
        if (isServerConnected()) {
            String request = TextRequest.resetPasswordContent(WebRequestSCS.CLIENT_MESSAGE_RESET_PAWSSWORD1, userId, newPassword);
            LogOut.i("resetPassword", "request sent");
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("resetPassword", ":" + reply);
                return JSON.parseObject(reply, ResponseCommon.class);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }


    /**
     * 登录
     */
    public ResponseLoginSCS login(String userId, String password, String clientId, int clientType, String pushId, String appId, String clientVer, int clientLang, String appKey) {
        // Server discovery here uses currentUserId, not the userId given to login, so a first call
        // runs discovery with an empty user id.
        if (isServerConnected()) {
            String request = TextRequest.loginSCS(WebRequestSCS.CLIENT_MESSAGE_LOGIN, userId, password, clientId, clientType, pushId, appId, clientVer, clientLang, appKey);
            LogOut.i("Login", "bestServerUrl:" + bestServerUrl);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("Login", ":" + reply);
                // Parsed by TextResponse.responseLoginSCS, so a null return can also mean the
                // reply did not parse.
                return TextResponse.responseLoginSCS(reply);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }


    /**
     * 发送验证码
     */
    public ResponseCommon sendSMS(int eventType, String userId, String areaCode) {
        if (isServerConnected()) {
            // The custom flag comes from WebRequestSCS.aCustomFlag rather than a parameter, so
            // every SMS request carries the same flag.
            String request = TextRequest.sendSMS(WebRequestSCS.CLIENT_MESSAGE_SEND_SMS, eventType, userId, WebRequestSCS.aCustomFlag, areaCode);
            LogOut.i("sendSMS", "requestjson:" + request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("sendSMS", ":" + reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * 注册
     */
    public ResponseCommon regist(String customFlag, String clientId, int clientType, String appId, String userId, String password, String userEmail, String userName, String userPhone, int clientLang, int activeType, String varCode) {
        // Registration also needs a discovered server, so it fails with null if discovery has
        // never succeeded.
        if (isServerConnected()) {
            String request = TextRequest.registSCS(customFlag, WebRequestSCS.CLIENT_MESSAGE_REGIST, clientId, clientType, appId, userId, password, userEmail, userName, userPhone, clientLang, activeType, varCode);
            LogOut.i("regist", "request sent");
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("regist", ":" + reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * device list
     */
    public ResponseDevList nodeList(String url) {
        // Skips isServerConnected() and posts straight to the caller's url, always with the fixed
        // arguments "0", 0 and 0.
        String request = TextRequest.nodeList(WebRequestSCS.CLIENT_MESSAGE_GET_DEV_LIST, "0", 0, 0);
        LogOut.i("regist", "requestjson:" + request);
        String reply = httpPost(url, request);
        if (!TextUtils.isEmpty(reply)) {
            LogOut.d("regist", ":" + reply);
            // Every "{}" in the reply becomes "[]" before parsing, so an empty object such as
            // "list":{} reaches the parser as the empty array "list":[].
            return TextResponse.nodeList(WebRequestSCS.CLIENT_MESSAGE_GET_DEV_LIST, reply.replace("{}", "[]"));
        }
        return null;
    }

    /**
     * 修改推送模式
     */
    public ResponseCommon setMobilePush(int enablePush, String customFlag, int clientType, String clientId, int clientLang, String token, String platformFlag) {
        if (isServerConnected()) {
            // Besides the caller's values, the fixed arguments 1, 0, false, "" and "" are always
            // sent.
            String request = TextRequest.setUserPush(WebRequestSCS.CLIENT_MESSAGE_PUSH_SETTINGS, enablePush, clientId, clientType, clientLang, token, customFlag, 1, 0, false, "", "", platformFlag);
            LogOut.i("setMobilePush", "requestjson:" + request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("setMobilePush", ":" + reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }


    /**
     * 发送Http请求
     *
     * @param url
     * @return
     */
    public String httpPost(String url, String value) {
        Log.i("server_request", url);
        String strResult = null;

        // Records whether the body was really encrypted, so the reply is decrypted only in that
        // case.
        boolean encrypt = false;
        try {
            if (ClientCoreSCS.needEncryp) {
                try {
                    // Before encrypting, the exact text ,"m":1, becomes ,"m":2, so
                    // {"a":0,"m":1,"b":2} is sent as {"a":0,"m":2,"b":2}. If encryption throws,
                    // value is never reassigned and the untouched original is sent in plain form.
                    value = RSAUtils.NetDataEncryptWithRSA(value.replace(",\"m\":1,", ",\"m\":2,"));
                    encrypt = true;
                    LogOut.i("server_request", "加密数据成功，发送加密数据");
                } catch (Exception e) {
                    LogOut.i("server_request", "加密数据失败，发送原始数据");
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();// 将url 以 HttpURLConnection链接
            conn.setRequestMethod("POST");
            // Connect and read each wait up to 20000 ms.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The writer buffers characters, so the flush below must run before getInputStream;
            // otherwise the body might not reach the connection before the reply is read.
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            //把参数写入请求中
            out.write(value);
            //简单的刷新清0下数据
            out.flush();
            //拿到http的响应信息
            InputStream is = new BufferedInputStream(conn.getInputStream());
            //下面来处理响应数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1; a 2500-byte reply takes at least
            // three reads, for example 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            //考虑接收到的数据有可能一两次读不完
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
            //这是返回的字节数据
            baos.close();
            // The collected bytes are decoded as UTF-8 before any decryption.
            strResult = baos.toString("utf-8");

            // A failed decryption sets the result to null, which callers treat the same as an
            // empty reply.
            if (encrypt) {
                try {
                    strResult = RSAUtils.NetDataDecryptWithRSA(strResult);

                    LogOut.i("server_response", "加密数据接收解密成功，使用加密数据");
                } catch (Exception e) {
                    strResult = null;
                    LogOut.i("server_response", "加密数据接收失败，置空处理" + e.toString());
                }
            } else {
                LogOut.i("server_response", "未加密数据接收成功，使用未加密数据");
            }
            Log.i("server_response", url + "->" + strResult);
            return strResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        // Changes only the domain used for discovery; it does not clear bestServerUrl or hasLogin,
        // so an already connected instance keeps posting to the old best server.
        this.serverUrl = serverUrl;
    }


    /**
     * 获取用户信息--用户信息，个人设置信息；
     */
    public ResponseQueryUserInfo queryUserInfo(String userId, String customFlag, int clientType, String clientId) {
        // The userId, customFlag, clientType and clientId passed here go into the request body,
        // while the connectivity check uses the instance's stored values.
        if (isServerConnected()) {
            String request = TextRequest.queryUserInfo(WebRequestSCS.CLIENT_MESSAGE_QUERY_USER_INFO, userId, customFlag, clientType, clientId);
            LogOut.i("Login", "requestjson:" + request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("Login", ":" + reply);
                return TextResponse.queryUserInfo(reply);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * 添加共享设备
     */
    public ResponseCommon addShareDevice(int type, int opcode, int shareType, List<String> nodeIds,
                                         String toUser, List<Integer> devRights) {
        // nodeIds and devRights are passed to TextRequest.addShareDevice as given, with no length
        // or pairing check here.
        if (isServerConnected()) {
            String request = TextRequest.addShareDevice(type, opcode, shareType, nodeIds, toUser, devRights);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取共享设备列表
     */
    public ResponseGetShareDeviceList getShareDeviceList(int type, int shareType) {
        // Parsed by TextResponse.getShareList, so null covers no connection, an empty reply, and
        // whatever that parser rejects.
        if (isServerConnected()) {
            String request = TextRequest.getShareDeviceList(type, shareType);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getShareList(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 添加房间
     */
    public ResponseCommon addRoom(int type, String roomName, String roomIcon, List<String> devs) {
        // Like the other room and scene writers, returns a ResponseCommon built by
        // TextResponse.responseWithNoData.
        if (isServerConnected()) {
            String request = TextRequest.addRoom(type, roomName, roomIcon, devs);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取房间
     */
    public ResponseGetRooms getRooms(int type) {
        // The type argument goes through to TextRequest.getRooms unchanged.
        if (isServerConnected()) {
            String request = TextRequest.getRooms(type);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getRooms(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 删除房间
     */
    public ResponseCommon deleteRooms(int type, List<String> ids) {
        // The ids list is forwarded as is; an empty list is still posted.
        if (isServerConnected()) {
            String request = TextRequest.deleteRooms(type, ids);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 编辑房间
     */
    public ResponseCommon editRoom(int type, String id, String name, String ico, List<String> devs) {
        // Sends the room id with its new name, icon and device list in one request.
        if (isServerConnected()) {
            String request = TextRequest.editRoom(type, id, name, ico, devs);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 添加情景
     */
    public ResponseCommon addSence(int type, String name, String ico, List<SenceRoom> rooms) {
        // Scenes carry SenceRoom entries rather than plain ids, and they are handed to
        // TextRequest.addSence unchanged.
        if (isServerConnected()) {
            String request = TextRequest.addSence(type, name, ico, rooms);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取情景
     */
    public ResponseGetSences getSences(int type) {
        // Parsed by TextResponse.getSences after the usual connectivity check.
        if (isServerConnected()) {
            String request = TextRequest.getSences(type);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getSences(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 删除情景
     */
    public ResponseCommon deleteSences(int type, List<String> ids) {
        // Follows the same pattern as deleteRooms but builds its body with
        // TextRequest.deleteSences.
        if (isServerConnected()) {
            String request = TextRequest.deleteSences(type, ids);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 编辑情景
     */
    public ResponseCommon editSence(int type, String id, String name, String ico, List<SenceRoom> rooms) {
        // Sends the scene id with its new name, icon and room list in one request.
        if (isServerConnected()) {
            String request = TextRequest.editSence(type, id, name, ico, rooms);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 意见反馈
     */
    public ResponseCommon addReport(int type, String content, String contact) {
        // content and contact are passed through without any checks here.
        if (isServerConnected()) {
            String request = TextRequest.addReport(type, content, contact);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 用户信息修改
     */
    public ResponseCommon editUserInfo(int type, String clientId, int clientType, String customFlag, String userEmail, String userName,
                                       String userPhone, String img) {
        // The shorter overload fills telephone, sex, address, birthTime and onlineDuration with
        // empty strings.
        return editUserInfo(type, clientId, clientType, customFlag, userEmail, userName, userPhone, img, "", "", "", "", "");
    }

    public ResponseCommon editUserInfo(int type, String clientId, int clientType, String customFlag, String userEmail, String userName,
                                       String userPhone, String img, String telephone, String sex, String address, String birthTime, String onlineDuration) {
        // All thirteen values go to TextRequest.editUserInfo, and the reply is read with
        // responseWithNoData.
        if (isServerConnected()) {
            String request = TextRequest.editUserInfo(type, clientId, clientType, customFlag, userEmail, userName, userPhone, img, telephone, sex, address, birthTime, onlineDuration);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.responseWithNoData(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 获取设备版本信息
     */
    public ResponseDeviceLastVersion getDeviceLastVersion(int type, String enterId, String mode, int clientLang) {
        // enterId, mode and clientLang are forwarded, and the reply goes to
        // TextResponse.getDeviceLastVersion.
        if (isServerConnected()) {
            String request = TextRequest.getDeviceLastVersion(type, enterId, mode, clientLang);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getDeviceLastVersion(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 获取设备流量计费信息
     */
    public ResponseGetDevicePayMsg getDevicePayMessage(int type, List<String> umids) {
        // The umids list is sent as given, and the reply goes to TextResponse.getDevicePayMsg.
        if (isServerConnected()) {
            String request = TextRequest.getDevicePayMessage(type, umids);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getDevicePayMsg(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取设备云存储信息
     */
    public ResponseGetDeviceCloudStorageMsg getDeviceCloudStorageMessage(int type, List<RequestGetDeviceCloudStorageBody.camera> cameras, int pageIndex, int pageSize, int createMode, int alarmEvent, String startTime, String endTime) {
        // Paging and time-range values are forwarded unchecked, so range rules are left to
        // TextRequest and the server.
        if (isServerConnected()) {
            String request = TextRequest.getDeviceCloudStorageMessage(type, cameras, pageIndex, pageSize, createMode, alarmEvent, startTime, endTime);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getDeviceCloudMsg(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取设备Html信息
     */
    public ResponseDeviceHtmlMsg getDeviceHtmlMessage(int type, String key, String umid, String
            userId, String userPass, int channel, int expireTime, int stream) {
        // All eight arguments go into one request, and a non-empty reply goes to
        // TextResponse.getDeviceHtmlMsg.
        if (isServerConnected()) {
            String request = TextRequest.getDeviceHtmlMessage(type, key, umid, userId, userPass, channel, expireTime, stream);
            LogOut.i("request_begin->", request);
            String reply = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(reply)) {
                LogOut.d("request_end->", reply);
                return TextResponse.getDeviceHtmlMsg(reply);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


}
