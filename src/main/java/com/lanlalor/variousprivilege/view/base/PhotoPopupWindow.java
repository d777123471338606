package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 选择头像来源的底部弹窗：拍照、从相册选择交给调用者的监听器处理，取消只关闭弹窗。
 */
public class PhotoPopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView scene_camera_btn, scene_photo_btns, cancel_btn;

	public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.photo_popupwindow_layout, null);
		scene_camera_btn = (TextView) mMenuView.findViewById(R.id.scene_camera_btn);
		scene_photo_btns = (TextView) mMenuView.findViewById(R.id.scene_photo_btns);
		cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
		// 拍照、相册由调用者按id分别处理
		scene_camera_btn.setOnClickListener(itemsOnClick);
		scene_photo_btns.setOnClickListener(itemsOnClick);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// 半透明黑色遮罩
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击按钮区以上的遮罩时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}
}
