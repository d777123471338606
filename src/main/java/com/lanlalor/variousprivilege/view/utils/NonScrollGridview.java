package com.lanlalor.variousprivilege.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：按全部行的高度测量，不再自己滚动。
 */
public class NonScrollGridview extends GridView {

	public NonScrollGridview(Context context) {
		super(context);
	}

	public NonScrollGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 最大可用高度（高两位留给MeasureSpec的模式），让GridView量出所有行的总高
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
