/*
 * Resolves a domain name and returns the IPv4 address that first accepts a TCP connection on the
 * given port. parser starts one CheckHostRunnble thread per IPv4 address, and each tries a socket
 * connect with an 8-second timeout. The first success writes fastestIp and the static parserIp
 * while holding the DomainParser instance lock. Meanwhile the calling thread polls fastestIp every
 * 100 ms and returns it, or "" if nothing connected in time or the name did not resolve.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class DomainParser {
	String domain="";
	/**
	 * volatile so the polling loop in parser sees the value written by a connect thread.
	 */
	volatile String fastestIp = "";// 本次解析中最先连上的IP
	/**
	 * Static, so the address is shared by all instances and survives after the parser returns.
	 */
	public static String parserIp = "";
	/**
	 * Port used by the one-argument parser.
	 */
	public static int parserPort = 8888;

	public String parser(String dom){
		domain = dom;
		try {
			InetAddress inetAddresses[] = getAllByName(domain);
			for(int i=0;i<inetAddresses.length;i++){
				if(inetAddresses[i] instanceof Inet4Address) {// 只取IPV4的地址
					new Thread(new CheckHostRunnble(inetAddresses[i].getHostAddress(), parserPort)).start();
				}else {
					LogOut.d("DomainParser","存在ipv6地址："+inetAddresses[i]+ " 丢弃");
				}
			}
			int count = 0;
			// count runs from 0 to 100, so the caller waits at most 101 sleeps of 100 ms (about
			// 10.1 s), longer than the 8 s connect timeout.
			while (TextUtils.isEmpty(fastestIp) && count <= 100){
				count++;
				Thread.sleep(100);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return fastestIp;
	}
	/**
	 * Same as parser(String) but probes the given port instead of parserPort.
	 */
	public String parser(String dom, int port){
		domain = dom;
		try {
			InetAddress inetAddresses[] = getAllByName(domain);
			for(int i=0;i<inetAddresses.length;i++){
				if(inetAddresses[i] instanceof Inet4Address) {// 只取IPV4的地址
					new Thread(new CheckHostRunnble(inetAddresses[i].getHostAddress(), port)).start();
				}else {
					LogOut.d("DomainParser","存在ipv6地址："+inetAddresses[i]+ " 丢弃");
				}
			}
			int count = 0;
			while (TextUtils.isEmpty(fastestIp) && count <= 100){
				count++;
				Thread.sleep(100);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return fastestIp;
	}
	public static InetAddress[] getAllByName(String host) throws UnknownHostException {
		return InetAddress.getAllByName(host);
	}

	class CheckHostRunnble implements Runnable{
		String ip = "";
		int port = 80;
		public CheckHostRunnble(String ip,int port){
			this.ip = ip;
			this.port = port;
		}
		@Override
		public void run() {
			Socket socket = new Socket();
			try {
				long start = System.currentTimeMillis();
				socket.connect(new InetSocketAddress(ip, port), 8000);//超时8秒
				long end = System.currentTimeMillis();
				LogOut.d("DomainParser","连接"+ip+"耗时:"+(end-start)+"毫秒");
				// The lock plus the empty check let only the first successful connect set the
				// result; later winners are ignored.
				synchronized (DomainParser.this) {
					if (TextUtils.isEmpty(fastestIp)){
						LogOut.d("DomainParser","域名解析到连接速度最快的IP:"+ip);
						fastestIp = ip;
						parserIp = ip;
					}
				}
			} catch (IOException e) {
				// A failed connect is only logged, so if every address fails the caller waits out
				// the whole polling loop.
				LogOut.w("DomainParser","连接"+ip+"超时！ "+e.toString());
				e.printStackTrace();
			}finally
			{
				try {
					// The socket is closed on success too; only the connect time is measured.
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
