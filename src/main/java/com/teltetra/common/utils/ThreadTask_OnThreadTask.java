package com.teltetra.common.utils;

/**
 * ThreadTask 执行的任务
 */
public interface ThreadTask_OnThreadTask {
	// UI线程, 开始前
	void beforeThreadRun();

	// 后台线程
	void onThreadRun() throws Exception;

	// UI线程, 结束后
	void onAfterUIRun();
}
