package com.teltetra;

import android.content.DialogInterface;

/**
 * 加载对话框被关掉时停止未完成的请求
 */
public class FragmentDismissListener implements DialogInterface.OnDismissListener {
	private WWBaseFragment owner;

	public FragmentDismissListener(WWBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reads the fragment's flag and exchange when the dismiss arrives, not at construction.
		ActivityDismissListener.stopIfLeft(dialog, owner.isAutoStop(), owner.exchangeBase);
	}
}
