package com.teltetra;

import android.app.Dialog;
import android.content.DialogInterface;

import com.teltetra.exchange.ExchangeBase;

/**
 * 加载对话框被关掉 (如按返回键) 时停止未完成的请求
 */
public class ActivityDismissListener implements DialogInterface.OnDismissListener {
	private WWBaseActivity owner;

	public ActivityDismissListener(WWBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		stopIfLeft(dialog, owner.isAutoStop(), owner.exchangeBase);
	}

	// 关闭的通知是异步送到的: 此时对话框又显示了, 说明是新的请求开始了, 不停止
	static void stopIfLeft(DialogInterface dialog, boolean autoStop, ExchangeBase exchangeBase) {
		// Stops only when auto-stop is on and requests are still pending. The cast fails unless
		// this listener is attached to a Dialog.
		if (autoStop && exchangeBase.getConnectCount() > 0 && !((Dialog) dialog).isShowing()) {
			exchangeBase.stop();
		}
	}
}
