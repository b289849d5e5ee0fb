/*
 * Finds a best server, then sends JSON text requests to it over HTTP POST. isServerConnected
 * probes serverUrl on port 8888 through NetTool, posts a get-server query to the resolved IP, and
 * stores the resulting URLs in bestServerUrl and bestWSServer. Each request method first calls
 * isServerConnected, then posts to bestServerUrl through httpPost and parses the reply. setPara
 * should run before the first connect, because its values go into the get-server query. One static
 * instance from getInstanse can be shared by callers.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class PostClient1 {
	public static int TIME_OUT = 10000;
	public String serverUrl = "";
	public String bestServerUrl = "";
	public String bestWSServer = "";
	/**
	 * Holds the server's error code from the last failed best-server query. It is reset to 0 on
	 * each attempt, so 0 also covers failures that never got a coded reply.
	 */
	public int returnState = 0;
	/**
	 * Its b part carries the server addresses and its h part the result code; both are read by
	 * isServerConnected and setBestServerUrl.
	 */
	public ResponseServer1 responseServer;//服务器返回的信息
	public static PostClient1 postClient;
	
	/**
	 * These values are filled by setPara and are sent in the get-server query.
	 */
	String custom_flag;
	String client_id;
	int client_type;
	String client_ver;
	public PostClient1(String serverUrl){
		this.serverUrl = serverUrl;
	}
	
	/**
	 * Once the instance exists, serverUrl passed on later calls is ignored; use setServerUrl to
	 * change it.
	 */
	public static PostClient1 getInstanse(String serverUrl){
		if(postClient == null){
			postClient = new PostClient1(serverUrl);
		}
		return postClient;
	}
	/**设置登录服务器的信息
	 * @param custom_flag
	 * @param client_id
	 * @param client_ver
	 */
	public void setPara(String custom_flag, String client_id,
			String client_ver) {
		this.custom_flag = custom_flag;
		this.client_id = client_id;
		this.client_ver = client_ver;
	}

	/**
	 * The result is cached: once bestServerUrl is non-empty, this returns true with no network
	 * call. Otherwise it blocks on the probe and the query.
	 */
	public boolean isServerConnected(){
		if(!TextUtils.isEmpty(bestServerUrl)){
			//已连接
			return true;
		}
		
		if(TextUtils.isEmpty(serverUrl)){
			//未初始化serverurl
			LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
			return false;
		}
		returnState = 0;
		// An empty result means the host could not be reached on port 8888.
		String IP = NetTool.HostConnectable(serverUrl, 8888);
        if (TextUtils.isEmpty(IP)) {
       //失败
        	LogOut.e("serverUrl", "没有解析到可用IP地址");
            return false;
        } else {
        	// 查询最优服务器
        	String request = TextRequest.getServer1(ChainClient.CLIENT_MESSAGE_GET_SERVER, this.custom_flag, this.client_id, this.client_type, this.client_ver);
        	LogOut.d("serverUrl", "查询最优服务器：" + request);
        	// The query goes by plain HTTP to the probed IP on WebRequest.aPort, not to the port
        	// 8888 used by the probe.
        	String resp = httpPost(WebRequest.HTTP + IP + ":" + WebRequest.aPort
					+ "/umeye_api", request);
        	
        	// A transport failure or an empty body ends up here, and returnState stays 0.
        	if(TextUtils.isEmpty(resp)){
        		return false;
        	}
        	LogOut.d("serverUrl", "查询最优服务器返回：" + resp);
			responseServer = TextResponse.getServer1(ChainClient.CLIENT_MESSAGE_GET_SERVER,
					resp);
        	if(responseServer != null){
        		// Success needs both b and h present and h.e equal to the success code.
        		if(responseServer.b != null && responseServer.h != null && responseServer.h.e == WebRequest.SERVER_RESPONSE_SUCCEED){
        			// bestServerUrl can stay empty if the chosen address field is empty, yet true
        			// is still returned. The next call will then query again.
        			setBestServerUrl(responseServer);
            		// The WebSocket address is always built from auth_ip, even in HTTPS mode.
            		bestWSServer = "ws://" + responseServer.b.auth_ip + ":" + WebRequest.aPort + "/umeye_ws_api";
        			return true;
        		}else {
        			if(responseServer.h != null){
        				// Keeping the server's code lets callers tell a rejection apart from a
        				// network failure.
        				returnState = responseServer.h.e;
        			}

        			return false;
        		}
        	}else {
        		return false;
        	}
        }
	}
	
	/**
	 * WebRequest.USER_HTTPS chooses the form. HTTPS gives HTTPS + ssl_domain + ":" + ssl_port +
	 * "/umeye_api", and otherwise it is HTTP + auth_ip + ":" + aPort + "/umeye_api". An empty
	 * field leaves the previous value unchanged.
	 */
	public void setBestServerUrl(ResponseServer1 serverRes){
		if(serverRes == null){
			return;
		}
		if(serverRes.b == null) return;
		if(WebRequest.USER_HTTPS){
			if(!TextUtils.isEmpty(serverRes.b.ssl_domain)){
				bestServerUrl = WebRequest.HTTPS + serverRes.b.ssl_domain + ":"
						+ serverRes.b.ssl_port + "/umeye_api";
			}
		}else{
			if(!TextUtils.isEmpty(serverRes.b.auth_ip)){
				bestServerUrl = WebRequest.HTTP + serverRes.b.auth_ip + ":"
						+ WebRequest.aPort + "/umeye_api";
			}
		}
		
		LogOut.d("getServer", "bestServerUrl=" + serverRes.b.ssl_domain + ",bestWSServer=" + bestWSServer);
	}
	
	/**
	 * 获取设备在线状态
	 * 
	 * @param userId
	 * @return
	 */
	public ResponseDevState getDevState(String userId,List<String> device_list) {
		// Null means either no server or an empty reply.
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return null;
		}
		String request = TextRequest.getDevStateContent(WebRequest.CLIENT_MESSAGE_QUERY_DEV_STATE1,
				userId,device_list);
		LogOut.i("getDevState", "requestjson:" + request);
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return null;
		LogOut.d("getDevState", ":" + resp);
		// Parser exceptions from fastjson are not caught here and reach the caller.
		return JSON.parseObject(resp, ResponseDevState.class);
	}

	
	
	/**重设密码
	 * @param user_name
	 * @param password
	 * @return
	 */
	public ResponseCommon resetPassword(String user_name, String password) {
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return null;
		}
		String request = TextRequest.resetPasswordContent(WebRequest.CLIENT_MESSAGE_RESET_PAWSSWORD1,
				user_name,password);
		LogOut.i("resetPassword", "request sent");
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return null;
		LogOut.d("resetPassword", ":" + resp);
		return JSON.parseObject(resp, ResponseCommon.class);
	}
	
	/**登陆账号
	 * @param user_name
	 * @param user_password
	 * @param customFlag
	 * @param clientType
	 * @param clientId
	 * @param clientVer
	 * @return
	 */
	public ResponseCommon Login(String user_name,String user_password,String customFlag,int clientType,String clientId,String clientVer) {
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return null;
		}
		String request = TextRequest.login(202,user_name,user_password,customFlag,clientType,clientId,clientVer);
		LogOut.i("Login", "request sent");
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return null;
		LogOut.d("Login", ":" + resp);
		// The reply is turned into a ResponseCommon by TextResponse, not by fastjson directly.
		return TextResponse.responseWithNoData(resp);
	}
	/**设置推送
	 * @param push_able
	 * @param customFlag
	 * @param clientType
	 * @param clientId
	 * @param clientLang
	 * @param token
	 * @param platformFlag
	 * @return
	 */
	public ResponseCommon setMobilePush(int push_able, String customFlag,int clientType,String clientId,int clientLang,String token,String platformFlag) {
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return null;
		}
		// Only the method's parameters vary; the other arguments are the same fixed literals on
		// every call.
		String request = TextRequest.setUserPush(WebRequest.CLIENT_MESSAGE_PUSH_SETTINGS, push_able, clientId, clientType, clientLang, token, customFlag, 1, 0, false,"" ,"",platformFlag);
		LogOut.i("Login", "requestjson:" + request);
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return null;
		LogOut.d("Login", ":" + resp);
		return TextResponse.responseWithNoData(resp);
	}
	
	/**
	 * Unlike the other request methods, this returns "" instead of null on failure, and it returns
	 * the raw reply body unparsed.
	 */
	public String sendRequst(String request){
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return "";
		}
		LogOut.i("sendRequst", bestServerUrl + "->requestjson:" + request);
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return "";
		LogOut.d("sendRequst", ":" + resp);
		return resp;
	}
	
	@SuppressWarnings("deprecation")
	public static HttpClient getHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// The KeyStore must be loaded before use, or later calls on it throw
			// KeyStoreException.
			trustStore.load(null, null);

			HttpParams params = new BasicHttpParams();
			
			 SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore); sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient(new BasicHttpParams());
		}
	}
	
	/**
	 * Returns "" when the response is null, when execute throws IOException, or when reading
	 * fails. The status code is not checked, so an error page body is returned like any other
	 * reply. Lines are joined without separators. Unchecked exceptions, such as a malformed URL
	 * rejected by HttpPost, are not caught.
	 */
	public String httpPost(String strURL, String strContent) {
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(strURL);
			StringEntity reqEntity = new StringEntity(strContent, "UTF-8");
			httpPost.setEntity(reqEntity);
			HttpClient client = getHttpClient();
			// 请求超时
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			// 读取超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					20000);
			HttpResponse response = client.execute(httpPost);
			if(response == null){
				return "";
			}
			HttpEntity resEntity = response.getEntity();
			try {
				InputStream inputStream = resEntity.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						inputStream));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				result = buffer.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * This does not clear bestServerUrl. After a first connect, isServerConnected keeps returning
	 * true for the old best server.
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	/**
	 * Follows the same connect, post and parse steps as the other request methods, using
	 * TextResponse.queryUserInfo for the reply.
	 */
	public ResponseQueryUserInfo queryUserInfo(String userId,String customFlag,int clientType,String clientId) {
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			//失败
        	return null;
		}
		String request = TextRequest.queryUserInfo(WebRequest.CLIENT_MESSAGE_QUERY_USER_INFO,userId,customFlag,clientType,clientId);
		LogOut.i("Login", "requestjson:" + request);
		String resp = httpPost(bestServerUrl, request);
		if (TextUtils.isEmpty(resp))
			return null;
		LogOut.d("Login", ":" + resp);
		return TextResponse.queryUserInfo(resp);
	}

}
