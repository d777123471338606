/*
 * Pager adapter over prebuilt views: the page at each index is the view at that index, added to
 * the pager when instantiated and removed when destroyed, so views are reused rather than
 * recreated.
 */
package com.lanlalor.variousprivilege.view.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页适配器：每页是事先建好的一个View，翻页时只加入或移出容器。
 */
public class NaviagtionPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;// 每页的View

	public NaviagtionPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison matches
		// them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
