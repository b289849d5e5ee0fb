/*
 * Main screen built around a sliding menu. onCreate wraps the activity in a SlidingMenu: its
 * content holds the fragment frame, and its behind view holds the menu layout. onCreate also wires
 * each menu entry to onClick and builds the five page fragments once. onClick turns a menu entry
 * into an index for fragmentTransaction, which swaps the shown fragment and closes the menu, or it
 * starts an ExitThread for logout or exit. The other SlidingActivityBase methods forward to the
 * one sm field, except setSlidingActionBarEnabled, which does nothing, so sm has to exist before
 * any of them runs.
 */
package com.Belnolia;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Belnolia.fragment.FgListManagerNew;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.fragment.FgSettings;
import com.Belnolia.fragment.FgVersion;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.slidingmenu.lib.app.SlidingActivityBase;
import com.Belnolia.thread.ExitThread;
import com.ZalreMex.R;

/**
 * 主界面：侧滑菜单切换设备列表、本地图片、本地录像、设置、关于，注销和退出
 */
public class AcMain extends FragmentActivity implements SlidingActivityBase, View.OnClickListener {
	/**
	 * Static reference to the activity, set in onCreate.
	 */
	public static Context mContext;
	public static boolean isChooseToPlay = false;

	private SlidingMenu sm;
	private FgListManagerNew fgListManager;
	private FgLocalPhoto fgLocalPhoto;
	private FgLocalVideo fgLocalVideo;
	private FgSettings fgSettings;
	private FgVersion fgVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// sm has to be built before setBehindContentView two lines below, because that override
		// calls sm.setMenu.
		sm = new SlidingMenu(this);
		sm.setContent(R.layout.ac_main);
		setBehindContentView(R.layout.ac_main_menu);
		// The SlidingMenu becomes the activity's view, so the menu entries found by id below are
		// part of the activity's view tree from here on.
		setContentView(sm);

		findViewById(R.id.menu_device_list).setOnClickListener(this);
		findViewById(R.id.menu_local_photo).setOnClickListener(this);
		findViewById(R.id.menu_local_video).setOnClickListener(this);
		findViewById(R.id.menu_settings).setOnClickListener(this);
		findViewById(R.id.menu_about).setOnClickListener(this);
		findViewById(R.id.menu_logout).setOnClickListener(this);
		findViewById(R.id.menu_exit).setOnClickListener(this);

		// Each fragment gets the menu through setSm, and the same instances are reused on every
		// page switch.
		fgListManager = new FgListManagerNew();
		fgListManager.setSm(sm);
		fgLocalPhoto = new FgLocalPhoto();
		fgLocalPhoto.setSm(sm);
		fgLocalVideo = new FgLocalVideo();
		fgLocalVideo.setSm(sm);
		fgSettings = new FgSettings();
		fgSettings.setSm(sm);
		fgVersion = new FgVersion();
		fgVersion.setSm(sm);

		// The screen opens on the device list.
		fragmentTransaction(0);
	}

	/** 0 设备列表, 1 本地图片, 2 本地录像, 3 设置, 4 关于 */
	public void fragmentTransaction(int index) {
		Fragment fragment;
		// Any index outside 1 to 4, including 0, falls to the device list; for example, 7 shows
		// fgListManager.
		switch (index) {
		case 1:
			fragment = fgLocalPhoto;
			break;
		case 2:
			fragment = fgLocalVideo;
			break;
		case 3:
			fragment = fgSettings;
			break;
		case 4:
			fragment = fgVersion;
			break;
		default:
			fragment = fgListManager;
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// Closes the menu after the switch so the new page is in view.
		sm.showContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_device_list:
			fragmentTransaction(0);
			break;
		case R.id.menu_local_photo:
			fragmentTransaction(1);
			break;
		case R.id.menu_local_video:
			fragmentTransaction(2);
			break;
		case R.id.menu_settings:
			fragmentTransaction(3);
			break;
		case R.id.menu_about:
			fragmentTransaction(4);
			break;
		case R.id.menu_logout:
			// ExitThread gets false for logout here and true for exit below.
			new ExitThread(this, false).execute();
			break;
		case R.id.menu_exit:
			new ExitThread(this, true).execute();
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back while the menu is open only closes the menu and consumes the event; otherwise the
		// default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && sm.isMenuShowing()) {
			sm.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setBehindContentView(View v) {
		sm.setMenu(v);
	}

	@Override
	public void setBehindContentView(int id) {
		sm.setMenu(id);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The params are applied to the view before it is handed to the menu.
		v.setLayoutParams(params);
		sm.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return sm;
	}

	@Override
	public void showContent() {
		sm.showContent();
	}

	@Override
	public void showMenu() {
		sm.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		sm.showSecondaryMenu();
	}

	@Override
	public void toggle() {
		sm.toggle();
	}

	/** 菜单只滑动内容区，不涉及标题栏 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
