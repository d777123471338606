/*
 * Base activity that listens to its own ExchangeBase. It shows an optional loading dialog just
 * before a background exchange starts, and hides it after results arrive or loading is cancelled.
 * The ExchangeBase is built in onCreate and, while autoStop is true (the default), stopped in
 * onPause. The dialog is hidden only once getConnectCount() reports zero, so it stays up while
 * several exchanges overlap.
 */
package com.teltetra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.teltetra.exchange.IExchangeListener;

public class WWBaseActivity extends Activity implements IExchangeListener {
	//对话框,为null表示没有对话框
	private Dialog loadingDialog;
	//异步任务
	public ExchangeBase exchangeBase;
	//是否显示对话框
	private boolean dialogIsShow = true;
	//当页面Pause后是否停止异步任务
	private boolean autoStop = true;
	@Override
	public void beforeThreadRun()
	{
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
		// exchangeBase is created in onCreate, so this check relies on onCreate having run first.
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
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.exchangeBase = new ExchangeBase();
	}
	@Override
	public void onParseDataRun(ExchangeBean bean)
	{
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (this.autoStop) {
			this.exchangeBase.stop();
		}
	}
	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}
	public void setDialogIsShow(boolean dialogIsShow) {
		this.dialogIsShow = dialogIsShow;
	}
	public void setLoadingDialog(Dialog loadingDialog) 
	{
		this.loadingDialog = loadingDialog;
		// The argument must be non-null, because a dismiss listener is set on it at once.
		this.loadingDialog.setOnDismissListener(new ActivityDismissListener(this));
	}
}
