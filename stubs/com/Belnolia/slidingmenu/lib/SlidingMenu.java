/*
 * Stands in for com.slidingmenu.lib.SlidingMenu of the outside SlidingMenu library (jfeinstein, repackaged by the
 * app as com.Belnolia.slidingmenu.lib), which is not served. A plain replacement with the members the app uses:
 * it holds the content view and the behind (menu) view, and showMenu/showContent/toggle switch between them
 * (the menu is shown over the whole screen instead of sliding the content aside).
 */
package com.Belnolia.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	private View mContent;
	private View mMenu;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContent(int res) {
		setContent(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setContent(View view) {
		if (mContent != null)
			removeView(mContent);
		mContent = view;
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refresh();
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setMenu(View view) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = view;
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refresh();
	}

	public void showMenu() {
		mMenuShowing = mMenu != null;
		refresh();
	}

	public void showContent() {
		mMenuShowing = false;
		refresh();
	}

	/** There is no secondary (right) menu here, so the content stays in front. */
	public void showSecondaryMenu() {
		showContent();
	}

	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private void refresh() {
		if (mMenu != null)
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
		if (mContent != null)
			mContent.setVisibility(mMenuShowing ? View.GONE : View.VISIBLE);
	}
}
