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

public class PostClientSCS {

    public int port;//服务器默认端口；
    public String bestWSServer = "";//WebSocket服务器地址；
    public int returnState = 0;
    private boolean hasLogin;
    public String backIp = "";
    public String currentUserId = "";
    public static int TIME_OUT = 6 * 1000;
    public static PostClientSCS postClient;
    public String serverUrl = ""; //服务器地址；
    public String bestServerUrl = "";//最优服务器；
    public ResponseServerSCS responseServer;

    public PostClientSCS(String serverUrl, String backIp) {
        this.port = WebRequestSCS.PORT;
        if (TextUtils.isEmpty(serverUrl)) {
            LogOut.e("PostClient", "域名传入空");
        }
        this.serverUrl = serverUrl;
        this.backIp = backIp;
    }

    public static PostClientSCS getInstansea(String serverUrl, String backIp) {
        if (postClient == null) {
            postClient = new PostClientSCS(serverUrl, backIp);
        }
        return postClient;
    }

    public boolean isServerConnected() {
        return isServerConnected(currentUserId, "", "", 3, 0);
    }


    /**
     * 是否连接上服务器；
     *
     * @param userId 用户accessID
     */
    public boolean isServerConnected(String userId, String deviceId, String appToken, int timeZone, int isClearUser) {
        if (!TextUtils.isEmpty(bestServerUrl) && hasLogin) {
            return true;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
            return false;
        }
        returnState = 0;
        String server = "";
        server = new DomainParser().parser(serverUrl, port);
        if (TextUtils.isEmpty(server)) {// 解析出来的地址为空，就是IP解析不正确；
            LogOut.e("serverUrl", "没有解析到可用IP地址，采用备用地址" + backIp);
            if (TextUtils.isEmpty(backIp)) {
                LogOut.e("serverUrl", "没有解析到可用IP地址，备用ip为空，域名解析失败");
                return false;
            } else {
                server = backIp;
            }
        }
        String request = TextRequest.getServerSCS(20101, userId, deviceId, appToken, timeZone, isClearUser, WebRequestSCS.appKey, WebRequestSCS.appId);
        LogOut.d("serverUrl", "查询最优服务器：" + request);
        String urlString = httpPost(WebRequestSCS.HTTP + server + ":" + WebRequestSCS.PORT + "/v1/c", request);
        if (TextUtils.isEmpty(urlString)) {
            return false;
        } else {
            LogOut.d("serverUrl", "查询最优服务器返回：" + urlString);
            responseServer = TextResponse.getServerSCS(20101, urlString);
            if (responseServer != null) {
                if (responseServer.b != null && responseServer.h != null && responseServer.h.e == 200) {
                    setBestServerUrl(responseServer.b.scs_ip,responseServer.b.scs_port);
                    currentUserId = userId;
                    hasLogin = true;
                    LogOut.d("getServerSCS", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);
                    return true;
                } else {
                    if (responseServer.h != null) {
                        returnState = responseServer.h.e;
                    }
                    return false;
                }
            }
        }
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
        if (NetTool.isHostConnectable(ip,port)) {
            bestServerUrl = WebRequestSCS.HTTP + ip + ":" + port + "/v1/c";
            bestWSServer = "http://" + ip + ":" + port + "/umeye_ws_api";
            LogOut.d("getServerSCS", "bestServerUrl=" + bestServerUrl + ",bestWSServer=" + bestWSServer);
            return true;
        }
        return false;
    }

    public com.Player.web.response.ResponseDevState getDevState(String userId, List<String> deviceids) {
        if (isServerConnected()) {
            String request = TextRequest.getDevStateContent(237, userId, deviceids);
            LogOut.i("getDevState", "requestjson:" + request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("getDevState", ":" + urlString);
                return JSON.parseObject(urlString, com.Player.web.response.ResponseDevState.class);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * @param newPassed 新密码
     * @param userid    用户accessid
     */
    public ResponseCommon resetPassword(String userid, String newPassed) {
        if (isServerConnected()) {
            String request = TextRequest.resetPasswordContent(212, userid, newPassed);
            LogOut.i("resetPassword", "request sent");
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("resetPassword", ":" + urlString);
                return JSON.parseObject(urlString, ResponseCommon.class);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }


    /**
     * 登录
     */
    public ResponseLoginSCS login(String AccountID, String Md5Password, String phone, int iType, String phoneNumber, String nationCode, String Token, int isClear, String clearInterval) {
        if (isServerConnected()) {
            String request = TextRequest.loginSCS(20202, AccountID, Md5Password, phone, iType, phoneNumber, nationCode, Token, isClear, clearInterval);
            LogOut.i("Login", "bestServerUrl:" + bestServerUrl);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("Login", ":" + urlString);
                return TextResponse.responseLoginSCS(urlString);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }


    /**
     * 发送验证码
     */
    public ResponseCommon sendSMS(int checkType, String userAccount, String accountType) {
        if (isServerConnected()) {
            String request = TextRequest.sendSMS(213, checkType, userAccount, WebRequestSCS.aCustomFlag, accountType);
            LogOut.i("sendSMS", "requestjson:" + request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("sendSMS", ":" + urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * 注册
     */
    public ResponseCommon regist(String account, String Md5Password, int checkType, String userAccount, String checkCode, String country, String registPushIds, String extraArg1, String extraArg2, int isWellClick, int perfect, String areaCode) {
        if (isServerConnected()) {
            String request = TextRequest.registSCS(account, 20201, Md5Password, checkType, userAccount, checkCode, country, registPushIds, extraArg1, extraArg2, isWellClick, perfect, areaCode);
            LogOut.i("regist", "request sent");
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("regist", ":" + urlString);
                return TextResponse.responseWithNoData(urlString);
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
        String request = TextRequest.nodeList(231, "0", 0, 0);
        LogOut.i("regist", "requestjson:" + request);
        String urlString = httpPost(url, request);
        if (!TextUtils.isEmpty(urlString)) {
            LogOut.d("regist", ":" + urlString);
            return TextResponse.nodeList(231, urlString.replace("{}", "[]"));
        }
        return null;
    }

    /**
     * 修改推送模式
     */
    public ResponseCommon setMobilePush(int deviceFlag, String pushId, int pushType, String appID, int loginInterval, String token, String userId) {
        if (isServerConnected()) {
            String request = TextRequest.setUserPush(279, deviceFlag, appID, pushType, loginInterval, token, pushId, 1, 0, false, "", "", userId);
            LogOut.i("setMobilePush", "requestjson:" + request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("setMobilePush", ":" + urlString);
                return TextResponse.responseWithNoData(urlString);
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

        boolean encrypt = false;
        try {
            if (ClientCoreSCS.needEncryp) {
                try {
                    String encrptyData = RSAUtils.NetDataEncryptWithRSA(value.replace(",\"m\":1,", ",\"m\":2,"));
                    value = encrptyData;
                    encrypt = true;
                    LogOut.i("server_request", "加密数据成功，发送加密数据");
                } catch (Exception e) {
                    LogOut.i("server_request", "加密数据失败，发送原始数据");
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();// 将url 以 HttpURLConnection链接
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            //把参数写入请求中
            out.write(value);
            //简单的刷新清0下数据
            out.flush();
            //拿到http的响应信息
            InputStream is = new BufferedInputStream(conn.getInputStream());
            //下面来处理响应数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            //考虑接收到的数据有可能一两次读不完
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
            //这是返回的字节数据
            baos.close();
            strResult = baos.toString("utf-8");

            if (encrypt) {
                try {
                    String decodeValue = RSAUtils.NetDataDecryptWithRSA(strResult);
                    strResult = decodeValue;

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
        this.serverUrl = serverUrl;
    }


    /**
     * 获取用户信息--用户信息，个人设置信息；
     */
    public ResponseQueryUserInfo queryUserInfo(String AccountID, String Md5Password, int status, String pushID) {
        if (isServerConnected()) {
            String str = TextRequest.queryUserInfo(208, AccountID, Md5Password, status, pushID);
            LogOut.i("Login", "requestjson:" + str);
            String urlString = httpPost(bestServerUrl, str);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("Login", ":" + urlString);
                return TextResponse.queryUserInfo(urlString);
            }
        } else {
            LogOut.e("serverUrl", "未连接服务器");
        }
        return null;
    }

    /**
     * 添加共享设备
     */
    public ResponseCommon addShareDevice(int shareType, int userType, int permission, List<String> userId,
                                         String devPermissionKey, List<Integer> permissionList) {
        if (isServerConnected()) {
            String request = TextRequest.addShareDevice(shareType, userType, permission, userId, devPermissionKey, permissionList);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取共享设备列表
     */
    public ResponseGetShareDeviceList getShareDeviceList(int offset, int limit) {
        if (isServerConnected()) {
            String request = TextRequest.getShareDeviceList(offset, limit);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getShareList(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 添加房间
     */
    public ResponseCommon addRoom(int type, String account, String roomId, List<String> roomName) {
        if (isServerConnected()) {
            String request = TextRequest.addRoom(type, account, roomId, roomName);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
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
        if (isServerConnected()) {
            String request = TextRequest.getRooms(type);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getRooms(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 删除房间
     */
    public ResponseCommon deleteRooms(int type, List<String> roomId) {
        if (isServerConnected()) {
            String request = TextRequest.deleteRooms(type, roomId);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 编辑房间
     */
    public ResponseCommon editRoom(int type, String id, String name, String ico, List<String> deviceId) {
        if (isServerConnected()) {
            String request = TextRequest.editRoom(type, id, name, ico, deviceId);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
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
        if (isServerConnected()) {
            String request = TextRequest.addSence(type, name, ico, rooms);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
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
        if (isServerConnected()) {
            String request = TextRequest.getSences(type);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getSences(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 删除情景
     */
    public ResponseCommon deleteSences(int type, List<String> roomIds) {
        if (isServerConnected()) {
            String request = TextRequest.deleteSences(type, roomIds);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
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
        if (isServerConnected()) {
            String request = TextRequest.editSence(type, id, name, ico, rooms);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 意见反馈
     */
    public ResponseCommon addReport(int type, String deviceId, String reportContent) {
        if (isServerConnected()) {
            String request = TextRequest.addReport(type, deviceId, reportContent);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 用户信息修改
     */
    public ResponseCommon editUserInfo(int type, String userId, int sex, String nickName, String birthDay, String email,
                                       String phone, String address) {
        return editUserInfo(type, userId, sex, nickName, birthDay, email, phone, address, "", "", "", "", "");
    }

    public ResponseCommon editUserInfo(int type, String userId, int sex, String nickName, String birthDay, String email,
                                       String phone, String address, String area, String arg1, String arg2, String arg3, String arg4) {
        if (isServerConnected()) {
            String request = TextRequest.editUserInfo(type, userId, sex, nickName, birthDay, email, phone, address, area, arg1, arg2, arg3, arg4);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.responseWithNoData(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 获取设备版本信息
     */
    public ResponseDeviceLastVersion getDeviceLastVersion(int type, String userId, String deviceId, int flag) {
        if (isServerConnected()) {
            String request = TextRequest.getDeviceLastVersion(type, userId, deviceId, flag);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getDeviceLastVersion(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


    /**
     * 获取设备流量计费信息
     */
    public ResponseGetDevicePayMsg getDevicePayMessage(int type, List<String> deviceId) {
        if (isServerConnected()) {
            String request = TextRequest.getDevicePayMessage(type, deviceId);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getDevicePayMsg(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取设备云存储信息
     */
    public ResponseGetDeviceCloudStorageMsg getDeviceCloudStorageMessage(int type, List<RequestGetDeviceCloudStorageBody.camera> cameras, int status, int flag, int startIndex, int pageSize, String cusID, String nodeID) {
        if (isServerConnected()) {
            String request = TextRequest.getDeviceCloudStorageMessage(type, cameras, status, flag, startIndex, pageSize, cusID, nodeID);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getDeviceCloudMsg(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }

    /**
     * 获取设备Html信息
     */
    public ResponseDeviceHtmlMsg getDeviceHtmlMessage(int type, String cusId, String nodeId, String
            language, String fontType, int width, int height, int flag) {
        if (isServerConnected()) {
            String request = TextRequest.getDeviceHtmlMessage(type, cusId, nodeId, language, fontType, width, height, flag);
            LogOut.i("request_begin->", request);
            String urlString = httpPost(bestServerUrl, request);
            if (!TextUtils.isEmpty(urlString)) {
                LogOut.d("request_end->", urlString);
                return TextResponse.getDeviceHtmlMsg(urlString);
            }
        } else {
            LogOut.e("request_error", "未连接服务器");
        }
        return null;
    }


}
