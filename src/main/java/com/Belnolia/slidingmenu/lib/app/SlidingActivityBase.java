/*
 * Declares the operations an activity offers to host a sliding menu: supplying the view shown
 * behind the content, reaching the menu itself, and switching which panel is visible.
 */
package com.Belnolia.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.Belnolia.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(View v);
	
	public void setBehindContentView(int id);
	
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void showContent();
	
	public void showMenu();
	
	public void showSecondaryMenu();
	
	public void toggle();
	
	public void setSlidingActionBarEnabled(boolean b);
	
}
