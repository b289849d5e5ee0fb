/*
 * Serves a fixed array of prebuilt views as pager pages: instantiateItem attaches the view at a
 * position and returns it as the page key, so isViewFromObject compares by identity and
 * destroyItem detaches that same view.
 */
package com.Belnolia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter extends PagerAdapter {
	private View[] views;

	public ViewPagerAdapter(View[] views) {
		super();
		this.views = views;

	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views[position]);
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the base class, whose default reports every page as unchanged.
		return super.getItemPosition(object);
	}


}
