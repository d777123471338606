package com.teltetra.exchange;

/**
 * 异步请求的回调
 */
public interface IExchangeListener {
	// UI线程, 请求开始前
	void beforeThreadRun();

	// 后台线程, 收到返回后解析数据
	void onParseDataRun(ExchangeBean bean);

	// UI线程, 最后显示数据
	void onAfterUIRun(ExchangeBean bean);

	// UI线程, stop() 取消未完成的请求时
	void onCancelLoad(String text);
}
