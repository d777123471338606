/*
 * Base screen for the app: after the parent's onCreate it installs a LoadingProgressDialog, it
 * offers a status-bar colour setter that takes a colour resource id, and it extends the
 * request-result hooks. Parsed results with callback content are logged, and a status of "-1"
 * after the UI step shows a connection-failure toast. Each override calls its super first.
 */
package com.lanlalor.variousprivilege;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.teltetra.WWBaseActivity;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.variousprivilege.view.utils.LoadingProgressDialog;

/**
 * 基类，用于统一标题栏颜色、错误弹出框、网络异常处理等
 */
public class BaseActivity extends WWBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingDialog(new LoadingProgressDialog(this));
	}

	/**
	 * 状态栏颜色, setContentView 前后都可以调用
	 */
	@SuppressWarnings("deprecation")
	public void setTitleBarType(int color) {
		// Window.setStatusBarColor exists only from API 21, so older devices skip the call and
		// keep their default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(color));
		}
	}

	/**
	 * 获取处理后的数据
	 */
	@Override
	public void onParseDataRun(ExchangeBean result) {
		super.onParseDataRun(result);
		if (null != result && null != result.getCallBackContent()) {
			Log.e("接口返回值：", result.getCallBackContent() + "");
		}
	}

	/**
	 * 网络请求接口处理后解析数据展示UI
	 */
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if ("-1".equals(result.getStatus())) { // 网络连接失败
			ToastUtils.showTextToast(this, "连接服务器失败");
		}
	}
}
