/*
 * Holds process-wide mutable settings and session values in static fields, with one helper that
 * formats the playback time.
 */
package com.Belnolia.utils;

public class StreamData {
	public static long LoginTime=0;      //登陆所用时间
	public static int FileTime=0;            //文件播放时间
	public static String CustomName; 
	public static int CustomID = 0; 
    public static String NODE_LIST;         //节点地址字符串
	public static String Server = "www.cloud-server.example";   //服务器地址
	/**
	 * ServerAddress is a separate field copied from Server at class load, so reassigning Server
	 * later does not change it.
	 */
	public static String ServerAddress = Server;
	public static String WebAddress = "v4.api.camera-service.example";  //获取服务器地址的地址
	public static String ConfigXmlname;    //配置文件名
	public static String NodelistXmlname;
	public static int Port = 8300;              //服务器端口
	public static String phoneImsi = "";
	public static String GetFileTimeFormatstring()
	{
		int m,s,min;
		// FileTime is in milliseconds; for example, 125000 gives min 2 and s 5, which formats as
		// "2:05", and minutes are never wrapped into hours.
		min = FileTime/(60*1000);
		m = min*60*1000;
		s = (FileTime - m)/1000;
		return  "" + min + ":" + (s < 10 ? "0" : "") + s;
	}
}
