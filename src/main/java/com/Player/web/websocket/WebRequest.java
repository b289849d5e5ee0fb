package com.Player.web.websocket;

/**
 * 旧接口(umeye_api)的请求配置: HTTP/HTTPS/USER_HTTPS/aPort/aClientId/aClientVer/aCustomFlag 沿用 WebRequestSCS 的同名静态成员,
 * 只补上旧接口的 PostClient1 通道
 */
public class WebRequest extends WebRequestSCS {

	public static PostClient1 postClient;

	public WebRequest(ClientCoreSCS clientCore) {
		super(clientCore);
	}
}
