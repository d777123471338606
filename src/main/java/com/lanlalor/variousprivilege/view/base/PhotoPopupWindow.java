/*
 * Configures the shared bottom popup with the photo layout and two button ids; the caller's
 * listener tells them apart by view id.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.view.View;

import com.lanlalor.variousprivilege.R;

/**
 * 选择头像来源的底部弹窗：拍照、从相册选择交给调用者的监听器处理，取消只关闭弹窗。
 */
public class PhotoPopupWindow extends BottomPopupWindow {

	public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.photo_popupwindow_layout, itemsOnClick, R.id.scene_camera_btn, R.id.scene_photo_btns);
	}
}
