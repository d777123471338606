/*
 * Holds one slide's image URL, caption, click listener and Bundle; the setters return this so
 * calls can be chained. A subclass builds the slide's view in getView and calls bindEventAndShow,
 * which wires clicks to the listener and loads the URL into the image view with Glide.
 */
package com.lanlalor.variousprivilege.view.imageslider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlalor.variousprivilege.R;

/**
 * 轮播的一页：图片地址、说明文字、点击监听，以及调用者随页保存数据的Bundle（如新闻id）。
 * 子类用getView()建出这一页的View。
 */
public abstract class BaseSliderView {
	protected Context mContext;
	private Bundle mBundle;
	private String mUrl;
	private String mDescription;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
		// Created once per slide, so data put in it stays with this slide.
		mBundle = new Bundle();
	}

	/**
	 * 设置图片地址
	 */
	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	/**
	 * 设置说明文字
	 */
	public BaseSliderView description(String description) {
		mDescription = description;
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getDescription() {
		return mDescription;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
		mOnSliderClickListener = l;
		return this;
	}

	/**
	 * 随这一页保存的数据，点击时由监听器取出
	 */
	public Bundle getBundle() {
		return mBundle;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 给这一页的View绑定点击，并把图片加载到target里
	 */
	protected void bindEventAndShow(View v, ImageView target) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnSliderClickListener != null) {
					// Passes the slide itself so the listener can read its bundle, URL and
					// caption.
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		// Without a URL or target nothing is loaded, so the image view keeps whatever it already
		// shows.
		if (target != null && mUrl != null) {
			// Center crop fills the view; img_no shows while loading and on error.
			Glide.with(mContext).load(mUrl).centerCrop()
					.placeholder(R.mipmap.img_no).error(R.mipmap.img_no)
					.into(target);
		}
	}

	/**
	 * 建出这一页的View
	 */
	public abstract View getView();

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}
}
