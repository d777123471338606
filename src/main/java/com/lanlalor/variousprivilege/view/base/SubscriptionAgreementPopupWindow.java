/*
 * Configures the shared popup with the subscription agreement layout. sure_text goes to the
 * caller's listener, and the given agreement string is set in agreement_text after the base
 * constructor inflates the layout.
 */
package com.lanlalor.variousprivilege.view.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.variousprivilege.R;

/**
 * 认购协议弹窗：下单前显示服务器返回的认购协议，"同意并下单"（sure_text）交给调用者的监听器处理，取消只关闭弹窗。
 */
public class SubscriptionAgreementPopupWindow extends BottomPopupWindow {

	public SubscriptionAgreementPopupWindow(Activity context, View.OnClickListener itemsOnClick, String agreement) {
		super(context, R.layout.subscription_agreement_popupwindow_layout, itemsOnClick, R.id.sure_text);
		((TextView) mMenuView.findViewById(R.id.agreement_text)).setText(agreement);
	}
}
