/*
 * Configures the shared bottom popup with the sex-choice layout; man_btn and women_btn go to the
 * caller's listener, which tells them apart by view id.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.view.View;

import com.lanlalor.variousprivilege.R;

/**
 * 选择性别的底部弹窗：男、女交给调用者的监听器处理，取消只关闭弹窗。
 */
public class SexChoosePopupWindow extends BottomPopupWindow {

	public SexChoosePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, R.layout.sexchoose_popupwindow_layout, itemsOnClick, R.id.man_btn, R.id.women_btn);
	}
}
