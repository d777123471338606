/*
 * FragmentActivity version of the same pattern. It is the IExchangeListener for its own
 * ExchangeBase, showing the loading dialog in beforeThreadRun and dismissing it from onAfterUIRun
 * or onCancelLoad once getConnectCount() is zero. The ExchangeBase exists only after onCreate and
 * is stopped on pause while autoStop holds.
 */
package com.teltetra;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.teltetra.exchange.IExchangeListener;

public class WWBaseFragmentActivity extends FragmentActivity implements IExchangeListener{
	//是否显示对话框
	private boolean dialogIsShow = true;
	//自动停止, 当页面pause是否停止异步任务
	private boolean autoStop = true;
	//对话框,为null表示没有对话框
	private Dialog loadingDialog;
	//异步任务
	public ExchangeBase exchangeBase;
	@Override
	public void beforeThreadRun() 
	{
		// show() is called only when the dialog is not already visible, so overlapping exchanges
		// do not show it twice.
		if(dialogIsShow && loadingDialog != null && !loadingDialog.isShowing()) 
		{
			loadingDialog.show();
		}
	}
	public boolean isAutoStop() {
		return autoStop;
	}
	public boolean isDialogIsShow() {
		return dialogIsShow;
	}
	@Override
	public void onAfterUIRun(ExchangeBean result) 
	{
		if(dialogIsShow && loadingDialog != null && loadingDialog.isShowing() && exchangeBase.getConnectCount() == 0) 
		{
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onCancelLoad(String text) 
	{
		if(dialogIsShow && loadingDialog != null && loadingDialog.isShowing() && exchangeBase.getConnectCount() == 0) 
		{
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.exchangeBase = new ExchangeBase();
	}
	@Override
	public void onParseDataRun(ExchangeBean bean) 
	{
	}
	@Override
	public void onPause() {
		super.onPause();
		if (this.autoStop) 
		{
			// This ties exchanges to the visible lifetime; clear autoStop before pausing to let
			// them keep running.
			this.exchangeBase.stop();
		}
		
	}
	public void setAutoStop(boolean autoStop) 
	{
		this.autoStop = autoStop;
	}
	public void setDialogIsShow(boolean dialogIsShow) 
	{
		this.dialogIsShow = dialogIsShow;
	}
	public void setLoadingDialog(Dialog loadingDialog) 
	{
		this.loadingDialog = loadingDialog;
		this.loadingDialog.setOnDismissListener(new FragmentActivityDismissListener(this));
	}

}
