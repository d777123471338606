package com.teltetra;

import android.content.DialogInterface;

/**
 * 加载对话框关闭时停止未完成的请求
 */
public class FragmentActivityDismissListener implements DialogInterface.OnDismissListener {
	private WWBaseFragmentActivity owner;

	public FragmentActivityDismissListener(WWBaseFragmentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.isAutoStop() && owner.exchangeBase.getConnectCount() > 0) {
			owner.exchangeBase.stop();
		}
	}
}
