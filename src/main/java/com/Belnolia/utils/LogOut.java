/*
 * A switchable front for android.util.Log: each method forwards to the matching log level only
 * while the shared static isShow flag is true, so setting that one flag to false silences every
 * call made through this class.
 */
package com.Belnolia.utils;

import android.content.Context;
import android.util.Log;

public class LogOut {
	public static boolean isShow=true;
	public static void d(String tag,String msg){
		if(isShow){
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag,String msg){
		if(isShow){
			Log.e(tag, msg);
		}
	}
	
	public static void i(String tag,String msg){
		if(isShow){
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag,String msg){
		if(isShow){
			Log.w(tag, msg);
		}
	}
	
	/**
	 * The Context overloads tag with the caller's runtime class name, so an activity subclass logs
	 * under its own name rather than "Context".
	 */
	public static void d(Context context,String msg){
		if(isShow){
			Log.d(context.getClass().getSimpleName(), msg);
		}
	}
	
	public static void e(Context context,String msg){
		if(isShow){
			Log.e(context.getClass().getSimpleName(), msg);
		}
	}
	
	public static void i(Context context,String msg){
		if(isShow){
			Log.i(context.getClass().getSimpleName(), msg);
		}
	}
	
	public static void w(Context context,String msg){
		if(isShow){
			Log.w(context.getClass().getSimpleName(), msg);
		}
	}

}
