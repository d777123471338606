/*
 * Base fragment that shows a loading dialog for network requests and handles their results the
 * same way in every fragment. It logs each parsed response and shows a toast when the connection
 * fails. Each hook calls the FGBaseFragment version first.
 */
package com.lanlalor.variousprivilege;

import android.os.Bundle;
import android.util.Log;

import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.teltetra.fg.FGBaseFragment;
import com.lanlalor.variousprivilege.view.utils.LoadingProgressDialog;

/**
 * 基类，用于统一错误弹出框、网络异常处理等
 */
public class BaseFragment extends FGBaseFragment {
	// 加载数据进度条
	private LoadingProgressDialog loadingProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new dialog is built for each fragment and passed to the base class, which shows it
		// while requests run.
		loadingProgressDialog = new LoadingProgressDialog(getActivity());
		setLoadingDialog(loadingProgressDialog);

	}

	/**
	 * 获取处理后的数据
	 */
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		// Logging is skipped when there is no result or no response body.
		if (null != result
				&& null != result.getCallBackContent()) {
			Log.e("接口返回值：",result.getCallBackContent()+"");

		}
	}

	/**
	 * 网络请求接口处理后解析数据展示UI
	 */
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);

		if (result.getStatus().equals("-1")) { // 网络连接失败
			ToastUtils.showTextToast(getActivity(), "连接服务器失败");
		}
		//网络异常、非连接异常（如UI的null）不处理
	}
	

}
