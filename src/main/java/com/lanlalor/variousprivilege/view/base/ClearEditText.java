/*
 * An edit text with a clear icon in the right compound-drawable slot. init picks the icon, gives
 * it bounds and hides it. onFocusChanged and onTextChanged show it only while the view is focused
 * and has text. onTouchEvent clears the text when a finger lifts within the icon's width at the
 * right edge. mClearDrawable keeps the icon while the slot switches between it and null.
 */
package com.lanlalor.variousprivilege.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里的 drawableRight，没有时用系统的清除图标。
 */
public class ClearEditText extends EditText {
	/** 右侧的清除图标 */
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 沿用EditText的默认样式，否则失去输入框的背景和焦点行为
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable in the left, top, right, bottom order.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			// 图标与文字同高
			int size = (int) (getTextSize() * 1.2f);
			mClearDrawable.setBounds(0, 0, size, size);
		} else if (mClearDrawable.getBounds().isEmpty()) {
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		}
		// Starts hidden because the view has no focus yet.
		setClearIconVisible(false);
	}

	/**
	 * 显示或隐藏清除图标，左、上、下的图标保持不变
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// setCompoundDrawables uses each drawable's existing bounds, which is why init must set
		// them.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	/**
	 * 焦点变化时，只有有内容才显示清除图标
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	/**
	 * 内容变化时刷新清除图标（构造时父类会先调用一次，此时图标还未初始化）
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	/**
	 * 抬起手指的位置落在清除图标上时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is a strip from the right padding edge leftward by the icon width;
			// vertical position is not checked. Example: width 300, paddingRight 20, icon 19 gives
			// x from 261 to 280.
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor placement and focus behave normally.
		return super.onTouchEvent(event);
	}
}
