/*
 * Base for full-screen dimmed popups. The constructor inflates the given layout, wires each id in
 * itemIds to the caller's listener, makes cancel_btn only dismiss, and dismisses when a touch is
 * released outside pop_layout. Subclasses use mMenuView and cancel_btn to fill in or restyle the
 * content. The layout must contain both R.id.cancel_btn and R.id.pop_layout.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 带半透明遮罩的弹窗：itemIds 的按钮交给调用者的监听器按 id 处理，取消（cancel_btn）只关闭弹窗，
 * 点击弹窗框（pop_layout）以外的遮罩时关闭。
 */
public class BottomPopupWindow extends PopupWindow {
	protected View mMenuView;
	protected TextView cancel_btn;

	public BottomPopupWindow(Activity context, int layout, View.OnClickListener itemsOnClick, int... itemIds) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(layout, null);
		// Each id must exist in the layout, or findViewById returns null and this line throws.
		for (int id : itemIds) {
			mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full screen size lets the dim background cover the screen, so touches outside the box
		// reach mMenuView.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup gets touches and the back key.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// 半透明黑色遮罩
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View box = mMenuView.findViewById(R.id.pop_layout);
				Rect rect = new Rect(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
				// Only ACTION_UP outside the box dismisses; returning true consumes every touch on
				// the backdrop.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& !rect.contains((int) event.getX(), (int) event.getY())) {
					dismiss();
				}
				return true;
			}
		});
	}
}
