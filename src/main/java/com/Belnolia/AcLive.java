package com.Belnolia;

import android.app.Activity;

import com.Belnolia.entity.PlayNode;

import java.util.List;

// Placeholder written by the lead so that the screens that name AcLive compile; the "live" helper replaces this file.
public class AcLive extends Activity {
	public static List<PlayNode> childList;
}
