/*
 * Reuses the base popup with the refund layout, routing sure_return_text to the caller's listener
 * and putting the agreement text into agreement_text after the base constructor has inflated the
 * layout.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 退款协议弹窗：显示服务器返回的退款协议，"同意并申请退款"交给调用者的监听器处理，取消只关闭弹窗。
 */
public class ReturnPopupWindow extends BottomPopupWindow {

	public ReturnPopupWindow(Activity context, View.OnClickListener itemsOnClick, String agreement) {
		super(context, R.layout.return_popupwindow_layout, itemsOnClick, R.id.sure_return_text);
		((TextView) mMenuView.findViewById(R.id.agreement_text)).setText(agreement);
	}
}
