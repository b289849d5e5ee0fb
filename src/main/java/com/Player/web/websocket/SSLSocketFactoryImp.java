/*
 * Apache HttpClient SSLSocketFactory whose two createSocket overrides both build sockets from this
 * class's own TLS SSLContext rather than from the parent's.
 */
package com.Player.web.websocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

/**
 * 按系统信任的证书校验服务器的 HttpClient SSL 工厂
 */
public class SSLSocketFactoryImp extends SSLSocketFactory {
	/**
	 * getInstance can throw when the field is initialised, and the constructor's throws clause
	 * covers that; init must run before either createSocket override is used.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryImp(KeyStore truststore) throws Exception {
		super(truststore);
		sslContext.init(null, null, null);// 使用系统默认的证书校验
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
